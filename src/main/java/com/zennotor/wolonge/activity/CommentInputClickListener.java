package com.zennotor.wolonge.activity;

import android.view.View;

final class CommentInputClickListener implements View.OnClickListener {
	final CommentInputActivity activity;

	CommentInputClickListener(CommentInputActivity paramCommentInputActivity) {
		this.activity = paramCommentInputActivity;
	}

	public final void onClick(View paramView) {
		this.activity.toggleSmileyPicker(true);
		this.activity.smileyToggle.setChecked(false);
	}
}
