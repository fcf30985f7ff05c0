package com.zennotor.wolonge.activity;

import android.os.AsyncTask;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.List;

/**
 * Saves the friends fetched by FriendsListTestActivity into the local my_friends table off the
 * main thread, so the next opening shows them before the server answers.
 */
final class FriendsInsertTask extends AsyncTask<Void, Void, Void> {

	final FriendsListTestActivity activity;

	private final List<PersonalInfoBean> friends;

	FriendsInsertTask(FriendsListTestActivity activity, List<PersonalInfoBean> friends) {
		this.activity = activity;
		this.friends = friends;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		for (PersonalInfoBean friend : friends) {
			activity.dataManager.saveMyFriend(friend);
		}
		return null;
	}
}
