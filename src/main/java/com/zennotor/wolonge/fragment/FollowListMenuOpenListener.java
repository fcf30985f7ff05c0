/*
 * Mirrors the swipe menu's state into the host MainActivity's pendingLoad flag: true while a row's
 * menu is open (position other than -1), false once none is.
 */
package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.View.MenuStateListenerCallback;
import com.zennotor.wolonge.activity.MainActivity;

final class FollowListMenuOpenListener implements MenuStateListenerCallback {
	final FollowedCompaniesFragment fragment;

	FollowListMenuOpenListener(FollowedCompaniesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMenuStateChanged(int position) {
		if (position != -1) {
			((MainActivity) this.fragment.activityRef.get()).pendingLoad = true;
		} else {
			((MainActivity) this.fragment.activityRef.get()).pendingLoad = false;

		}
	}
}
