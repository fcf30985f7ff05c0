/*
 * Differs from its parent only in the title and in the static isActive flag. The flag is set after
 * the parent's onCreate and cleared before the parent's onDestroy, so code elsewhere can tell
 * whether the screen is alive.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;

/**
 * The people who found any of the user's posts interesting, opened from the interest row of the
 * comment notices. The same list as InterestInPeopleActivity, without a feed id.
 */
public class InterestListActivity extends InterestInPeopleActivity {

	/**
	 * True while the screen exists; MainNotificationReceiver then clears the interest flag
	 * instead of badging the message tab.
	 */
	public static boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	String getTitleText() {
		return "对我有意思的人";
	}
}
