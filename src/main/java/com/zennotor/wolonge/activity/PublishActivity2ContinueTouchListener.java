package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PublishActivity2ContinueTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity2 activity;

  PublishActivity2ContinueTouchListener(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  /**
   * Any touch relabels the publish button 继续 (Continue). Returning false leaves the event to the
   * view's own handling.
   */
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.submitText.setText("继续");
    return false;
  }
}
