/*
 * On touch, sets the publish button label to the one the back key listener checks for. It leaves
 * the keyboard alone and returns false so the touch still reaches the view.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PrePublishTouchListener
    implements android.view.View.OnTouchListener
{
    PrePublishTouchListener(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.publishButton.setText("\u7EE7\u7EED");
        return false;
    }

    final NewPrePublishActivity activity;
}
