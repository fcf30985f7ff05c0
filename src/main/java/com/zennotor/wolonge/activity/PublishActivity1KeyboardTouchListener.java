/*
 * On every touch, sets the publish button label to 继续, which the back-key listener checks, and
 * asks the input method to show the keyboard for contentEdit.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PublishActivity1KeyboardTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity1 activity;

  PublishActivity1KeyboardTouchListener(PublishMainActivity1 activity)
  {
    this.activity = activity;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    this.activity.publishButton.setText("继续");
    ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.contentEdit, 0);
    // Returning false leaves the touch to the view's own handling, such as focus and cursor
    // placement.
    return false;
  }
}
