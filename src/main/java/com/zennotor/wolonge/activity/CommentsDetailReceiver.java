/*
 * Broadcast receiver for CommentsDetailActivity that, on the nickname-update action, forwards the
 * new nickname and uid to the detail fragment.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommentsDetailReceiver extends BroadcastReceiver {
	final CommentsDetailActivity activity;

	CommentsDetailReceiver(CommentsDetailActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("com.zennotor.comment".equals(intent.getAction())) {
			intent.getStringExtra("ct_id");
		} else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
			String nickName = intent.getStringExtra("nick_name");
			String uid = intent.getStringExtra("uid");
			// When detailFragment is still null the update is dropped, not queued.
			if (this.activity.detailFragment != null)
				this.activity.detailFragment.updateRemark(nickName, uid);
		}
	}
}
