package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity2ShowInputClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;

  PublishActivity2ShowInputClickListener(PublishMainActivity2 activity)
  {
    this.activity = activity;
  }

  /**
   * Tapping the editor closes the smiley picker for the keyboard and unchecks keyboardToggle, as
   * the other publish screens' editor click listeners do.
   */
  public final void onClick(View view)
  {
    this.activity.toggleSmiley(true);
    this.activity.keyboardToggle.setChecked(false);
  }
}
