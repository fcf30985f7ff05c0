package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.qii.weiciyuan.support.b.a_2;

final class CommentInputTouchListener implements View.OnTouchListener {
	final CommentInputActivity activity;

	CommentInputTouchListener(CommentInputActivity paramCommentInputActivity) {
		this.activity = paramCommentInputActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (a_2.e(this.activity)) {
			a_2.a(this.activity.commentInput);
			this.activity.smileyToggle.setChecked(true);
			this.activity.finish();
		} else if (this.activity.smileyPicker.isShown()) {
			this.activity.toggleSmileyPicker(false);
			this.activity.smileyToggle.setChecked(false);
			this.activity.finish();
		} else {
			InputMethodManager localInputMethodManager = (InputMethodManager) this.activity
					.getSystemService("input_method");
			localInputMethodManager.hideSoftInputFromWindow(
					this.activity.commentInput.getWindowToken(), 0);
			this.activity.finish();
		}
		return false;
	}
}
