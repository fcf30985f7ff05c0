/*
 * Builds the sectioned rows for the pinned-header contact list. Off the UI thread it sorts the
 * given list by pinyin, refills activity.contacts with a header item before each new initial
 * letter, and stores each header's position in indexLetters. onPostExecute then hides loading and,
 * unless cancelled, binds and shows any rows.
 */
package com.zennotor.wolonge.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.bean.PhoneContactsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

final class ContactsIndexTask extends AsyncTask {

	final PhoneContactsActivity activity;

	private ContactsIndexTask(PhoneContactsActivity activity) {
		this.activity = activity;
	}

	ContactsIndexTask(PhoneContactsActivity activity, byte b) {
		this(activity);
	}

	protected final Object doInBackground(Object[] params) {
		ArrayList<PhoneContactsBean> argList = (ArrayList<PhoneContactsBean>) ((ArrayList<?>[]) params)[0];
		// Both output lists are cleared first, so a second run starts from empty instead of
		// appending to the earlier result.
		activity.contacts.clear();
		activity.indexLetters.clear();
		if (this.activity.cachedItems.size() > 0) {
			Collections.sort(argList, new ContactNameComparator(this));
			int i = 0;
			String prevAlpha = "";
			// insert a header entry before the first contact of each initial letter
			while (i < argList.size()) {
				PhoneContactsBean menu = (PhoneContactsBean) argList.get(i);
				// The letter is the first character of the trimmed pinyin, upper-cased, so each
				// pinyin must hold at least one non-space character. Example: the sorted pinyins
				// "an", "bo", "bu" give header A, an, header B, bo, bu, and indexLetters gets 0
				// and 2.
				String currentAlpha = menu.getPinyin().trim().substring(0, 1)
						.toUpperCase(Locale.getDefault());
				if (!prevAlpha.equals(currentAlpha)) {
					PhoneContactsBean labelItem = new PhoneContactsBean();
					labelItem.setName(currentAlpha);
					activity.contacts.add(labelItem);
					activity.contacts.add(menu);
					activity.indexLetters.add(activity.contacts
							.indexOf(labelItem));

					prevAlpha = currentAlpha;
				} else {
					activity.contacts.add(menu);
				}
				++i;
			}
		}
		return null;
	}

	protected final void onPostExecute(Object params) {
		Void result = (Void) params;
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loadingAnimation.stop();
		if (!this.isCancelled()) {
			if (activity.contacts.size() <= 0) {
				PinnedHeaderListView listView = activity.pinnedListView;
			} else {
				PhoneContactsActivity.bindContacts(activity);
				activity.pinnedListView.setVisibility(View.VISIBLE);

			}
		}
		super.onPostExecute(result);
	}

	protected final void onPreExecute() {

		activity.pinnedListView.setVisibility(View.GONE);
		super.onPreExecute();
	}

}
