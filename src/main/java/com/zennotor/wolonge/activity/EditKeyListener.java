package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class EditKeyListener implements View.OnKeyListener {



    final PublishMainActivity activity;

    EditKeyListener(PublishMainActivity activity) {
       this.activity=activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        new StringBuilder().append(keyCode).append("keyCode4");
        // On back (keyCode 4), when the keyboard is hidden or publish reads "继续", it clears
        // keyboardHidden and restores "发布". Returns false so default handling continues.
        if (4 == keyCode && (activity.keyboardHidden || "继续".equals(this.activity.publishButton.getText().toString()))) {

            this.activity.keyboardHidden = false;

            this.activity.publishButton.setText("发布");

        }

        return false;
    }
}
