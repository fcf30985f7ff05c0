package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentsDetailTouchListener implements View.OnTouchListener {
	final CommentsDetailActivity activity;

	CommentsDetailTouchListener(CommentsDetailActivity paramCommentsDetailActivity) {
		this.activity = paramCommentsDetailActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		View localView = this.activity.getCurrentFocus();
		if (localView != null) {
			((InputMethodManager) this.activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(localView.getWindowToken(), 2);
		}
		return false;
	}
}
