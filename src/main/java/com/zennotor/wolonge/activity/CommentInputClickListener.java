/*
 * Click handler that calls toggleSmileyPicker(true) on CommentInputActivity and then unchecks its
 * smiley toggle.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class CommentInputClickListener implements View.OnClickListener {
	final CommentInputActivity activity;

	CommentInputClickListener(CommentInputActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.toggleSmileyPicker(true);
		this.activity.smileyToggle.setChecked(false);
	}
}
