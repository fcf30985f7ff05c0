/*
 * Picks WelActivity's next screen from "pre_user_info". It goes to NewMainActivity when
 * "indicator" is true or any non-empty "loginToken" is stored, otherwise to IndicatorActivity; for
 * example, a stored token with indicator false still goes to main. It then finishes with a fade.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;

final class WelNavigateRunnable implements Runnable {

	final WelActivity activity;
	
	WelNavigateRunnable(WelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 取得SharedPreferences
		boolean init = activity.getSharedPreferences("pre_user_info", 0).getBoolean("indicator", false);
		String loginToken = activity.getSharedPreferences("pre_user_info", 0).getString("loginToken", "");
		Intent gotoAct;
		if (init || !"".equals(loginToken)) {
			gotoAct = new Intent(activity, NewMainActivity.class);
		} else {
			gotoAct = new Intent(activity, IndicatorActivity.class);
		}
		activity.startActivity(gotoAct);
		activity.finish();
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
