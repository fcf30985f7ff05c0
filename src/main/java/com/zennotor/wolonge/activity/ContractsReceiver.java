/*
 * Broadcast receiver that applies a nickname change to ContractsInAppActivity: it updates the
 * adapter's remark for that uid, then reloads the contacts.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContractsReceiver extends BroadcastReceiver {
	final ContractsInAppActivity activity;

	ContractsReceiver(ContractsInAppActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("com.zennotor.update.nickname".equals(intent.getAction())) {
			String uid = intent.getStringExtra("uid");
			String nickName = intent.getStringExtra("nick_name");
			// With no uid the adapter update is skipped, but loadContacts still runs.
			if (uid != null)
				this.activity.adapter.updateRemark(uid, nickName);
			this.activity.loadContacts();
		}
	}
}
