/*
 * Touch listener that sets the publish button label to 继续 on every touch.
 * PublishActivity1BackKeyListener treats that label as edit mode. Returning false lets the view
 * handle the touch normally.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PublishActivity1ContinueTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity1 activity;

  PublishActivity1ContinueTouchListener(PublishMainActivity1 activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    this.activity.publishButton.setText("继续");
    return false;
  }
}
