/*
 * On touch, sets the publish button label to the one PublishBackKeyListener checks for. It leaves
 * the keyboard alone and returns false so the view still gets the touch.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class PublishTouchListener
    implements android.view.View.OnTouchListener
{
    PublishTouchListener(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.publishButton.setText("\u7EE7\u7EED");
        return false;
    }

    final NewPublishAActivity activity;
}
