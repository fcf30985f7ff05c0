package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PublishActivity1ContinueTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity1 activity;

  PublishActivity1ContinueTouchListener(PublishMainActivity1 uGroup1Activity)
  {
    this.activity = uGroup1Activity;
  }

  /**
   * Any touch relabels the publish button 继续 (Continue). Returning false leaves the event to the
   * view's own handling.
   */
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.publishButton.setText("继续");
    return false;
  }
}
