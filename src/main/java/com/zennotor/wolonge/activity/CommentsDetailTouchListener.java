/*
 * Touch handler that hides the soft keyboard for whichever view in CommentsDetailActivity
 * currently has focus.
 */
package com.zennotor.wolonge.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentsDetailTouchListener implements View.OnTouchListener {
	final CommentsDetailActivity activity;

	CommentsDetailTouchListener(CommentsDetailActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		View focusedView = this.activity.getCurrentFocus();
		// With no focused view there is no window token to hide from, so nothing happens; flag 2
		// is HIDE_NOT_ALWAYS.
		if (focusedView != null) {
			((InputMethodManager) this.activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
		}
		// Returning false lets the touch continue to other handlers.
		return false;
	}
}
