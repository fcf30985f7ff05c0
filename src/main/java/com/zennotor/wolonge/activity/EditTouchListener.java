/*
 * Any touch sets the publish button text to "继续". Returning false leaves the event to the view's
 * own handling, and EditKeyListener restores "发布" on back.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements  View.OnTouchListener {


    final PublishMainActivity activity;

    EditTouchListener(PublishMainActivity activity) {
       this.activity=activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.publishButton.setText("继续");
        return false;
    }
}
