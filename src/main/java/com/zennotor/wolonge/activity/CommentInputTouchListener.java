/*
 * Touch handler that closes CommentInputActivity on any touch, after first putting away whichever
 * input surface is open.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.qii.weiciyuan.support.b.a_2;

final class CommentInputTouchListener implements View.OnTouchListener {
	final CommentInputActivity activity;

	CommentInputTouchListener(CommentInputActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Cases are tried in order: when a_2.e is true, a_2.a gets the input and the toggle is
		// checked; otherwise an open smiley picker is closed and the toggle unchecked; otherwise
		// the soft keyboard is hidden with flag 0.
		if (a_2.e(this.activity)) {
			a_2.a(this.activity.commentInput);
			this.activity.smileyToggle.setChecked(true);
			this.activity.finish();
		} else if (this.activity.smileyPicker.isShown()) {
			this.activity.toggleSmileyPicker(false);
			this.activity.smileyToggle.setChecked(false);
			this.activity.finish();
		} else {
			InputMethodManager inputMethodManager = (InputMethodManager) this.activity
					.getSystemService("input_method");
			inputMethodManager.hideSoftInputFromWindow(
					this.activity.commentInput.getWindowToken(), 0);
			this.activity.finish();
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
