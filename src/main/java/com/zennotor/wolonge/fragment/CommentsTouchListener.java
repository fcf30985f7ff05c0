/*
 * On any touch of the comment list, hides the keyboard of the host's comment input, closes its
 * picker and unchecks the smiley toggle. It returns false, so the list still receives the touch
 * and scrolls normally. Nothing happens while the fragment is detached.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

import com.zennotor.wolonge.activity.NewCommentsDetailActivity;

final class CommentsTouchListener implements OnTouchListener
{

	final CommentDetailFragment owner;

	CommentsTouchListener(CommentDetailFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// 触摸时隐藏软键盘
		if (owner.getActivity() != null)
		{
			((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((NewCommentsDetailActivity) owner.getActivity()).commentInput
					.getWindowToken(), 0);
			((NewCommentsDetailActivity) owner.getActivity()).togglePicker(false);
			((NewCommentsDetailActivity) owner.getActivity()).smileyToggle.setChecked(false);
		}
		
		return false;
	}
}
