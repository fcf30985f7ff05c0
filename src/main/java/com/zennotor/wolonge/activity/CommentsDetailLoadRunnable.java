/*
 * Runnable that, when run, asks CommentsDetailActivity to expand its content.
 */
package com.zennotor.wolonge.activity;

final class CommentsDetailLoadRunnable implements Runnable {
	final CommentsDetailActivity activity;

	CommentsDetailLoadRunnable(CommentsDetailActivity paramCommentsDetailActivity) {
		this.activity = paramCommentsDetailActivity;
	}

	public final void run() {
		this.activity.expandContent();
	}
}
