package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PublishActivity1BackKeyListener
  implements View.OnKeyListener
{
  final PublishMainActivity1 activity;

  PublishActivity1BackKeyListener(PublishMainActivity1 uGroup1Activity)
  {
    this.activity = uGroup1Activity;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    new StringBuilder().append(paramInt).append("keyCode4");
    // Key code 4 is Back. The 继续 label counts as edit mode even when suppressClick is false.
    if ((paramInt == 4) && ((this.activity.suppressClick) || ("继续".equals(this.activity.publishButton.getText().toString()))))
    {
      this.activity.suppressClick = false;
      this.activity.publishButton.setText("发布");
    }
    // Returning false lets the back key keep its default handling.
    return false;
  }
}
