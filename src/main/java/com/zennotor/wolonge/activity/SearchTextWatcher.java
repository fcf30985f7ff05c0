/*
 * Only afterTextChanged acts. The adapter's filter runs asynchronously, and the adapter publishes
 * the filtered rows when it finishes.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box watcher of FriendsListTestActivity: each finished edit filters the friends adapter.
 */
final class SearchTextWatcher implements TextWatcher {
	final FriendsListTestActivity activity;

	SearchTextWatcher(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Text typed while the adapter is still null is not filtered.
		if (activity.friendsAdapter != null) {
			activity.friendsAdapter.getFilter().filter(editable.toString());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
