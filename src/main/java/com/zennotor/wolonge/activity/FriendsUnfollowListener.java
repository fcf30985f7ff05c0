/*
 * Turns the swipe menu's delete tap into an unfollow request. The row position picks the friend
 * from the adapter, and the activity receives the answer as the request's callback.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.View.CancelFollowListener;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Delete item of a friend row in FriendsListTestActivity: ends the friendship with that user. The
 * friend is kept in userInfo; the answer (code 32, false once done) makes the activity fetch the
 * list again and drop the friend from the local store.
 */
final class FriendsUnfollowListener implements CancelFollowListener {
	final FriendsListTestActivity activity;

	FriendsUnfollowListener(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemClick(int position, int index) {
		// Only friend rows carry the delete item, so the item at this position is a friend bean,
		// not a header.
		PersonalInfoBean friend = (PersonalInfoBean) activity.friendsAdapter.getItem(position);
		// Stored before the request is sent, because the callback gets only the code and the
		// result and needs this to know which friend was removed.
		activity.userInfo = friend;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("followUid", friend.getUid()));
		// Code 32 tags the answer so the activity's shared callback can tell it apart from its
		// other requests.
		HttpPostTask task = new HttpPostTask("http://server.example/follow/cancelFollow", params, 32);
		task.setCallback(activity);
		// The request runs asynchronously, and the list is left unchanged here.
		task.execute();
	}
}
