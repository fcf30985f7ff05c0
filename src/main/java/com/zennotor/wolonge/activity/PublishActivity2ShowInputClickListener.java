package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity2ShowInputClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;

  PublishActivity2ShowInputClickListener(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  /**
   * Marks the keyboard shown and unchecks panelToggle, the same as the keyboard touch listener
   * does.
   */
  public final void onClick(View paramView)
  {
    this.activity.setKeyboardShown(true);
    this.activity.panelToggle.setChecked(false);
  }
}
