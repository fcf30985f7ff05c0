/*
 * Loads the phone contacts and starts indexing them. doInBackground fills activity.cachedItems
 * either from the device or from the cached copy; AppUtils.needsRefresh chooses between them from
 * the current time and the stored "contracts_time". onPostExecute then either wires an adapter to
 * the list and runs ContactsIndexTask on the same list or, when nothing loaded, hides loading, the
 * index bar and the list and shows the hint.
 */
package com.zennotor.wolonge.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.adapter.PhoneContactsAdapter;

import java.util.ArrayList;
import java.util.Calendar;

final class ContactsLoadTask extends AsyncTask {

	final PhoneContactsActivity activity;

	ContactsLoadTask(PhoneContactsActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		Calendar calendarOld = Calendar.getInstance();
		// With no stored time, the default 0 sets the old calendar to the epoch.
		calendarOld.setTimeInMillis(activity.userPrefs.getLong("contracts_time",
				0));
		// reload from the device when the stored timestamp calls for it, else use the cached list
		if (AppUtils.needsRefresh(Calendar.getInstance(), calendarOld)) {
			activity.cachedItems = ((ArrayList) AppUtils
					.loadContacts(activity.getApplicationContext(), activity.contactHelper));
			if (activity.cachedItems != null) {
				// The time is saved only after a non-empty load, so a null or empty result leaves
				// the stored time as it was; commit writes it synchronously.
				if (activity.cachedItems.size() > 0) {
					activity.userPrefs
							.edit()
							.putLong("contracts_time",
									Calendar.getInstance().getTimeInMillis())
							.commit();
				}
			}
			new StringBuilder().append(activity.cachedItems == null);
		} else {
			activity.cachedItems = (ArrayList) AppUtils.loadCachedContacts(activity.contactHelper);
		}
		return null;
	}

	protected final void onPostExecute(Object params) {
		super.onPostExecute((Void) params);
		if (activity.cachedItems != null && activity.cachedItems.size() > 0) {
			activity.adapter = new PhoneContactsAdapter(
					activity.cachedItems, activity, activity.indexLetters,
					activity);
			activity.pinnedListView.setAdapter(activity.adapter);
			activity.pinnedListView.setOnItemClickListener(activity);
			new ContactsIndexTask(activity, (byte) 0)
					.execute(new ArrayList[] { activity.cachedItems });
		} else {
			activity.loadingAnimation.stop();
			activity.loadingLayout.setVisibility(View.GONE);
			activity.indexBar.setVisibility(View.GONE);
			activity.pinnedListView.setVisibility(View.GONE);
			activity.hintView.setVisibility(View.VISIBLE);
		}

	}
}
