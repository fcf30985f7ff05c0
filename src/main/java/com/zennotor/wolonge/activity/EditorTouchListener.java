/*
 * Touching the editor sets the publish button text to "继续". Returning false lets the editor handle
 * the touch normally, and EditorKeyListener restores "发布" on back.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditorTouchListener implements View.OnTouchListener {

	final NewPublishMainBActivity activity;

	EditorTouchListener(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		this.activity.publishButton.setText("继续");

		return false;
	}
}
