package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PublishActivity1BackKeyListener
  implements View.OnKeyListener
{
  final PublishMainActivity1 activity;

  PublishActivity1BackKeyListener(PublishMainActivity1 activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    new StringBuilder().append(keyCode).append("keyCode4");
    // Key code 4 is Back. The 继续 label counts as edit mode even when suppressClick is false.
    if ((keyCode == 4) && ((this.activity.suppressClick) || ("继续".equals(this.activity.publishButton.getText().toString()))))
    {
      this.activity.suppressClick = false;
      this.activity.publishButton.setText("发布");
    }
    // Returning false lets the back key keep its default handling.
    return false;
  }
}
