/*
 * Closes RegisterThreeActivity on "com.zennotor.logout". On "com.zennotor.login.finish" it starts
 * NewMainActivity and then finishes. Any other action is ignored.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登出及登录完成广播接收器
 */
final class RegisterThreeLogoutReceiver extends BroadcastReceiver {

	final RegisterThreeActivity activity;
	
	RegisterThreeLogoutReceiver(RegisterThreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on getAction(), so the incoming intent must carry an action.
		if (intent.getAction().equals("com.zennotor.logout")) {
			activity.finish();
		} else if (intent.getAction().equals("com.zennotor.login.finish")) {
			Intent gotoMain = new Intent(activity, NewMainActivity.class);
			activity.startActivity(gotoMain);
			activity.finish();
		}
	}

}
