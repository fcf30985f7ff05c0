/*
 * Closes the comment input aids whenever the detail fragment's views are touched: it hides the
 * soft keyboard of the activity's commentInput, closes the smiley picker and unchecks its toggle.
 * The host activity must be a CommentsDetailActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zennotor.wolonge.activity.CommentsDetailActivity;

final class CommentTouchListener implements View.OnTouchListener {
    /** package */ final CommentDetailFragment2 fragment;
    
    CommentTouchListener(CommentDetailFragment2 f) {
        fragment = f;
    }
    
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	    if (fragment.getActivity() != null) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(((CommentsDetailActivity) fragment.getActivity()).commentInput.getWindowToken(), 0);
	        ((CommentsDetailActivity) fragment.getActivity()).toggleSmileyPicker(false);
	        ((CommentsDetailActivity) fragment.getActivity()).smileyToggle.setChecked(false);
	    }
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
