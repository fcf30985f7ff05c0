/*
 * Runnable that asks CommentInputActivity to expand its content whenever it is posted and run.
 */
package com.zennotor.wolonge.activity;

final class CommentInputRunnable implements Runnable {
	final CommentInputActivity activity;

	CommentInputRunnable(CommentInputActivity paramCommentInputActivity) {
		this.activity = paramCommentInputActivity;
	}

	public final void run() {
		this.activity.expandContent();
	}
}
