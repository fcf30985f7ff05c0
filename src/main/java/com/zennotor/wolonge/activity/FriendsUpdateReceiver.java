/*
 * Receiver owned by FriendsListTestActivity that maps two broadcast actions onto its list: one
 * reloads the whole list from the server, the other edits a single row in place.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps FriendsListTestActivity current: a friends change pushed by the service fetches the list
 * again, and a new remark name renames that friend's row (matched by uid).
 */
final class FriendsUpdateReceiver extends BroadcastReceiver {
	final FriendsListTestActivity activity;

	FriendsUpdateReceiver(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The constant comes first, so a null action matches neither branch and is ignored.
		if ("com.zennotor.update.friends.service".equals(intent.getAction())) {
			activity.fetchFriends();
		} else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
			// A missing extra reaches the adapter as null.
			activity.friendsAdapter.updateRemarkById(intent.getStringExtra("uid"),
					intent.getStringExtra("nick_name"));
		}
	}
}
