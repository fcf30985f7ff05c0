package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WelcomeLogoutReceiver extends BroadcastReceiver {
	final WelcomeActivity activity;

	WelcomeLogoutReceiver(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the welcome screen on a logout broadcast, and on login finish (a login done
	 * elsewhere, e.g. ChangPwdActivity, closes this screen). Other actions do nothing here.
	 */
	@Override
	public final void onReceive(Context arg0, Intent _intent) {
		if (_intent.getAction().equals("com.zennotor.logout")) {
			activity.finish();
		} else if (_intent.getAction().equals("com.zennotor.login.finish")) {
			activity.finish();
		}
	}
}
