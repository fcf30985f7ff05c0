package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zennotor.wolonge.Util.AppUtils;

/**
 * Keeps the friends feed of FriendsLoopNewActivity current: a new or finished friends-circle post
 * or a change of friends reloads the first page; a comment count, a like or a remark name patches
 * the row in place; a regained connection hides the offline views.
 */
final class FriendsLoopReceiver extends BroadcastReceiver {
	final FriendsLoopNewActivity activity;

	FriendsLoopReceiver(FriendsLoopNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zennotor.publish.bmsg".equals(action) || "com.zennotor.bfeed.create".equals(action)
				|| "com.zennotor.bfeed.finish".equals(action)
				|| "com.zennotor.friends.msg.update".equals(action)
				|| "com.zennotor.receive.friends.change".equals(action)) {
			activity.refreshFeed();
		} else if ("com.zennotor.update.comment".equals(action)) {
			activity.updateFeedItem(intent.getStringExtra("id"), intent.getStringExtra("ct_count"));
		} else if ("com.zennotor.comment.update.cache".equals(action)) {
			activity.adapter.updateReply(intent.getStringExtra("id"), intent.getStringExtra("is_like"));
			activity.adapter.notifyDataSetChanged();
		} else if ("com.zennotor.update.nickname".equals(action)) {
			activity.adapter.updateUser(intent.getStringExtra("uid"), intent.getStringExtra("nick_name"));
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (AppUtils.isNetworkAvailable(context)) {
				activity.hideLoadingViews();
			}
		}
	}
}
