/*
 * Runnable that passes CommentsDetailActivity to a_2.d when it runs.
 */
package com.zennotor.wolonge.activity;

import org.qii.weiciyuan.support.b.a_2;

final class CommentsDetailShareRunnable implements Runnable {
	final CommentsDetailActivity activity;

	CommentsDetailShareRunnable(CommentsDetailActivity paramCommentsDetailActivity) {
		this.activity = paramCommentsDetailActivity;
	}

	public final void run() {
		a_2.d(this.activity);
	}
}
