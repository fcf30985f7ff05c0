/*
 * Touch listener that sets the publish text to "继续" and asks the input method to show the keyboard
 * for contentEdit with no flags. Returning false leaves the touch for the view itself.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EditorTouchListener2 implements View.OnTouchListener {

    final PublishMainActivity activity;

    EditorTouchListener2(PublishMainActivity activity) {
        this.activity=activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        this.activity.publishButton.setText("继续");
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentEdit, 0);
        return false;
    }
}
