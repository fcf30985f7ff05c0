/*
 * Closes ChangPwdActivity in response to broadcasts. On com.zennotor.logout it only finishes; on
 * com.zennotor.login.finish it opens NewMainActivity first and then finishes.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChangPwdBroadcastReceiver extends BroadcastReceiver {
	final ChangPwdActivity activity;

	ChangPwdBroadcastReceiver(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context arg0, Intent _intent) {
		// getAction() is dereferenced directly, so an intent without an action throws here;
		// actions other than the two listed are ignored.
		if (_intent.getAction().equals("com.zennotor.logout")) {
			activity.finish();
		} else if (_intent.getAction().equals("com.zennotor.login.finish")) {
			android.content.Intent intent = new android.content.Intent(
					activity, NewMainActivity.class);
			activity.startActivity(intent);

			activity.finish();
		}
	}
}
