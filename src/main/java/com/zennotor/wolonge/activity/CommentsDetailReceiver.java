package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommentsDetailReceiver extends BroadcastReceiver {
	final CommentsDetailActivity activity;

	CommentsDetailReceiver(CommentsDetailActivity paramCommentsDetailActivity) {
		this.activity = paramCommentsDetailActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.zennotor.comment".equals(paramIntent.getAction())) {
			paramIntent.getStringExtra("ct_id");
		} else if ("com.zennotor.update.nickname".equals(paramIntent.getAction())) {
			String str1 = paramIntent.getStringExtra("nick_name");
			String str2 = paramIntent.getStringExtra("uid");
			if (this.activity.detailFragment != null)
				this.activity.detailFragment.updateRemark(str1, str2);
		}
	}
}
