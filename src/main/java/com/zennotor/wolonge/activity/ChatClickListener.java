/*
 * Unchecks ChatActivity's emoji toggle on any click, whichever view was clicked.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		this.activity.emojiToggle.setChecked(false);
	}
}
