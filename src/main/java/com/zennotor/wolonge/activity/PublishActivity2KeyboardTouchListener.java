package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PublishActivity2KeyboardTouchListener
  implements View.OnTouchListener
{
  final PublishMainActivity2 activity;

  PublishActivity2KeyboardTouchListener(PublishMainActivity2 activity)
  {
    this.activity = activity;
  }

  /**
   * Sets the 继续 label that the back-key listener checks, and unchecks keyboardToggle whenever the
   * keyboard is requested. Returning false keeps normal touch handling.
   */
  public final boolean onTouch(View view, MotionEvent event)
  {
    this.activity.submitText.setText("继续");
    ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.contentEdit, 0);
    this.activity.keyboardToggle.setChecked(false);
    return false;
  }
}
