/*
 * Sorts a copy of the friends by pinyin on a worker thread and then walks the sorted copy once. A
 * header row is emitted each time the first letter changes, and its index is recorded. The two
 * lists are built only in doInBackground and handed over in onPostExecute on the main thread, so
 * the activity sees them only when they are complete.
 */
package com.zennotor.wolonge.activity;

import android.os.AsyncTask;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts the friends of FriendsListTestActivity by pinyin off the main thread and puts one header
 * bean before each new first letter, recording the header rows in a section list. The rows and
 * sections then go to refreshFriends, which fills the list and the index bar.
 */
final class FriendsSortTask extends AsyncTask<ArrayList<PersonalInfoBean>, Void, Void> {

	final FriendsListTestActivity activity;

	/**
	 * Display order: each header is followed by its friends.
	 */
	private final ArrayList<PersonalInfoBean> rows = new ArrayList<PersonalInfoBean>();

	/**
	 * Index in rows of each header, in order; friends A1, A2 and B1 give rows [A, A1, A2, B, B1]
	 * and sections [0, 3].
	 */
	private final ArrayList<Integer> sections = new ArrayList<Integer>();

	FriendsSortTask(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(ArrayList<PersonalInfoBean>... params) {
		// A copy is sorted, so the caller's list (also handed to FriendsInsertTask) stays as it is.
		ArrayList<PersonalInfoBean> friends = new ArrayList<PersonalInfoBean>(params[0]);
		Collections.sort(friends, new Comparator<PersonalInfoBean>() {
			@Override
			public int compare(PersonalInfoBean first, PersonalInfoBean second) {
				// The comparison ignores case, so names starting with 'a' and 'A' stay together,
				// which matches the upper-cased letters used below.
				return first.toPinyin().compareToIgnoreCase(second.toPinyin());
			}
		});
		// Starts as null so the first friend always opens a header.
		String current = null;
		for (PersonalInfoBean friend : friends) {
			String pinyin = friend.toPinyin();
			// An empty pinyin goes under '#'. Empty strings sort before all others, so such
			// friends lead the list under a '#' header.
			String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase(Locale.getDefault()) : "#";
			if (!letter.equals(current)) {
				// The header row is a bean whose pinyin is the letter itself.
				PersonalInfoBean header = new PersonalInfoBean();
				header.setNickName(letter);
				header.setSectionLetter(letter);
				// Recorded before the add, so the value is the header's own index in rows.
				sections.add(rows.size());
				rows.add(header);
				current = letter;
			}
			rows.add(friend);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// The task's own lists are passed to the activity, which fills the list and the index bar
		// from them.
		activity.refreshFriends(rows, sections);
	}
}
