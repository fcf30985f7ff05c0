/*
 * When run, passes ChatActivity to org.qii.weiciyuan.support.b.a_2.d on whichever thread runs it.
 */
package com.zennotor.wolonge.activity;

final class ChatRunnable2 implements Runnable {
	final ChatActivity activity;

	ChatRunnable2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		org.qii.weiciyuan.support.b.a_2.d(this.activity);
	}
}
