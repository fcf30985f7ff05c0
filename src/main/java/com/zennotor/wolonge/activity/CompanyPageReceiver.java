package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CompanyPageReceiver extends BroadcastReceiver {
	final CompanyPageActivity activity;

	CompanyPageReceiver(CompanyPageActivity paramCompanyPageActivity) {
		this.activity = paramCompanyPageActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.zennotor.comment.update.cache".equals(paramIntent.getAction())) {
			String str4 = paramIntent.getStringExtra("id");
			String str5 = paramIntent.getStringExtra("is_like");
			this.activity.refreshContent(str4, str5);
		} else if ("com.zennotor.update.comment".equals(paramIntent.getAction())) {
			String str2 = paramIntent.getStringExtra("id");
			String str3 = paramIntent.getStringExtra("ct_count");
			if (this.activity.contentFragment != null)
				this.activity.contentFragment.replaceComment(str2, str3);
		} else if ("com.zennotor.update.nickname".equals(paramIntent.getAction())) {
			String str1 = paramIntent.getStringExtra("nick_name");
			String str0 = paramIntent.getStringExtra("uid");
			if (this.activity.contentFragment != null)
				this.activity.contentFragment.swapComment(str1, str0);
		}
	}
}
