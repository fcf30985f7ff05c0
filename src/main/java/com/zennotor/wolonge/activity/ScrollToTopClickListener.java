/*
 * Reaches through the pull-to-refresh wrapper of FriendsLoopNewActivity to its inner ListView and
 * chooses how to scroll from the adapter's row count.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.widget.ListView;

/**
 * A tap on the action bar of FriendsLoopNewActivity scrolls the feed back to the top, like its
 * to-top button: long lists jump to row 9 first so only the last rows are animated.
 */
final class ScrollToTopClickListener implements View.OnClickListener {
	final FriendsLoopNewActivity activity;

	ScrollToTopClickListener(FriendsLoopNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ListView list = (ListView) activity.listView.getRefreshableView();
		// With 50 rows the list jumps to row 9 and then animates the 9 rows up to 0. With 10 or
		// fewer rows the whole way is animated.
		if (activity.adapter.getCount() > 10) {
			list.setSelection(9);
		}
		list.smoothScrollToPosition(0);
	}
}
