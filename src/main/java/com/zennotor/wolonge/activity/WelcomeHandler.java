/*
 * For any message, sets "init" to true in activity.commonPrefs with a synchronous commit.
 */
package com.zennotor.wolonge.activity;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {

	final WelcomeActivity activity;
	
	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.commonPrefs.edit().putBoolean("init", true).commit();
	}

}
