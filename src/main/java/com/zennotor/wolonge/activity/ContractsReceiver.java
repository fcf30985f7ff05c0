package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContractsReceiver extends BroadcastReceiver {
	final ContractsInAppActivity activity;

	ContractsReceiver(ContractsInAppActivity paramContractsInAppActivity) {
		this.activity = paramContractsInAppActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.zennotor.update.nickname".equals(paramIntent.getAction())) {
			String str1 = paramIntent.getStringExtra("uid");
			String str2 = paramIntent.getStringExtra("nick_name");
			if (str1 != null)
				this.activity.adapter.updateRemark(str1, str2);
			this.activity.loadContacts();
		}
	}
}
