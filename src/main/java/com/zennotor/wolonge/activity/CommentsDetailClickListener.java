/*
 * Click handler that passes CommentsDetailActivity's comment input to a_2.b and then unchecks the
 * smiley toggle.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import org.qii.weiciyuan.support.b.a_2;

final class CommentsDetailClickListener implements View.OnClickListener {
	final CommentsDetailActivity activity;

	CommentsDetailClickListener(CommentsDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		a_2.b(this.activity.commentInput);
		this.activity.smileyToggle.setChecked(false);
	}
}
