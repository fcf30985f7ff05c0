/*
 * Broadcast receiver that keeps CompanyPageActivity in step with changes made elsewhere:
 * like-state updates go to refreshContent, while comment-count and nickname updates go to the
 * content fragment.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CompanyPageReceiver extends BroadcastReceiver {
	final CompanyPageActivity activity;

	CompanyPageReceiver(CompanyPageActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		// Actions are matched by exact string, and the extras are passed on as raw strings without
		// parsing.
		if ("com.zennotor.comment.update.cache".equals(intent.getAction())) {
			String id = intent.getStringExtra("id");
			String isLike = intent.getStringExtra("is_like");
			this.activity.refreshContent(id, isLike);
		} else if ("com.zennotor.update.comment".equals(intent.getAction())) {
			String id = intent.getStringExtra("id");
			String commentCount = intent.getStringExtra("ct_count");
			// Fragment updates are skipped while contentFragment is null, so a broadcast arriving
			// before it exists is lost.
			if (this.activity.contentFragment != null)
				this.activity.contentFragment.replaceComment(id, commentCount);
		} else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
			String nickName = intent.getStringExtra("nick_name");
			String uid = intent.getStringExtra("uid");
			if (this.activity.contentFragment != null)
				this.activity.contentFragment.swapComment(nickName, uid);
		}
	}
}
