package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PublishActivity2BackKeyListener
  implements View.OnKeyListener
{
  final PublishMainActivity2 activity;

  PublishActivity2BackKeyListener(PublishMainActivity2 activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    new StringBuilder().append(keyCode).append("keyCode4");
    // Key code 4 is Back. The 继续 label counts as edit mode. Leaving it resets the label to 发布 and
    // closes the smiley picker.
    if ((keyCode == 4) && ((this.activity.softInputVisible) || ("继续".equals(this.activity.submitText.getText().toString()))))
    {
      this.activity.softInputVisible = false;
      this.activity.submitText.setText("发布");
      this.activity.toggleSmiley(false);
    }
    // Returning false lets the back key keep its default handling.
    return false;
  }
}
