package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DtReceiver extends BroadcastReceiver {
	final DtActivity activity;

	DtReceiver(DtActivity paramDtActivity) {
		this.activity = paramDtActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.zennotor.comment.update.cache".equals(paramIntent.getAction())) {
			String str4 = paramIntent.getStringExtra("id");
			String str5 = paramIntent.getStringExtra("is_like");
			this.activity.updateNickname(str4, str5);
		} else if ("com.zennotor.update.comment".equals(paramIntent.getAction())) {
			String str2 = paramIntent.getStringExtra("id");
			String str3 = paramIntent.getStringExtra("ct_count");
			this.activity.updateComment(str2, str3);
		} else if ("com.zennotor.update.nickname".equals(paramIntent.getAction())) {
			String str1 = paramIntent.getStringExtra("nick_name");
			String str0 = paramIntent.getStringExtra("uid");
			this.activity.adapter.updateUser(str0, str1);
		}
	}
}
