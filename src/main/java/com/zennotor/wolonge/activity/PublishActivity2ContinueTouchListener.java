/*
 * On every touch, sets submitText to 继续, which PublishActivity2BackKeyListener treats as edit
 * mode. Returning false keeps the view's normal touch handling.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PublishActivity2ContinueTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity2 activity;

  PublishActivity2ContinueTouchListener(PublishMainActivity2 activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    this.activity.submitText.setText("继续");
    return false;
  }
}
