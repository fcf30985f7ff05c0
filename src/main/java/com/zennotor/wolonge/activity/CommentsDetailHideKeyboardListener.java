/*
 * Hides the soft keyboard on any touch of the view this listener is set on, using the window token
 * of whichever view currently has focus.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentsDetailHideKeyboardListener implements View.OnTouchListener
{
    CommentsDetailHideKeyboardListener(NewCommentsDetailActivity commentsdetailactivity)
    {
        activity = commentsdetailactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // The view parameter is reused to hold the focused view; with nothing focused there is no
        // token to pass, so the keyboard is left alone.
        view = activity.getCurrentFocus();
        // Flag 2 is HIDE_NOT_ALWAYS.
        if(view != null)
        {
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }

    final NewCommentsDetailActivity activity;
}
