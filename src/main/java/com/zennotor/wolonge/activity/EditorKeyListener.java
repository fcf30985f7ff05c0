package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class EditorKeyListener implements View.OnKeyListener {

    final NewPublishMainBActivity activity;

    EditorKeyListener(NewPublishMainBActivity activity) {
        this.activity=activity;
    }

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		new StringBuilder().append(keyCode).append("keyCode4");
		// keyCode 4 is KEYCODE_BACK. Back clears the pending flag, restores "发布" and hides the
		// smiley picker, but only when a soft-input hide is pending or publish reads "继续".
		if (4 == keyCode && (this.activity.softInputHidePending || "继续".equals(this.activity.publishButton.getText().toString()))) {
            this.activity.softInputHidePending = false;
			this.activity.publishButton.setText("发布");
            this.activity.hideSmileyPicker(false);
		}

		return false;
	}
}
