/*
 * On touch, sets the publish button to the label the back key listener checks for, then asks the
 * input method manager to show the keyboard for contentEdit.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PrePublishKeyboardTouchListener
    implements android.view.View.OnTouchListener
{
    PrePublishKeyboardTouchListener(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.publishButton.setText("\u7EE7\u7EED");
        ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(activity.contentEdit, 0);
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }

    final NewPrePublishActivity activity;
}
