/*
 * Runnable that, when run, makes the given ChatActivity reset its layout weight; it holds no other
 * state.
 */
package com.zennotor.wolonge.activity;

final class ChatRunnable implements Runnable {
	final ChatActivity activity;

	ChatRunnable(ChatActivity paramChatActivity) {
		this.activity = paramChatActivity;
	}

	public final void run() {
		this.activity.resetLayoutWeight();
	}
}
