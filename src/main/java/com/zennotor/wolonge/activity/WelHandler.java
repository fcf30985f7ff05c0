/*
 * On message 0, sets "init" to true in activity.prefs. It then opens NewMainActivity when the
 * "indicator" flag in "pre_user_info" is set, otherwise IndicatorActivity, and finishes
 * WelActivity with a fade. Other message codes are ignored.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelHandler extends Handler {

	final WelActivity activity;
	
	WelHandler(WelActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.prefs.edit().putBoolean("init", true).commit();
				Intent act;
				// 根据indicator标记选择跳转页面
				boolean indicator = activity.getSharedPreferences("pre_user_info", 0).getBoolean("indicator", false);
				if (indicator) {
					act = new Intent(activity, NewMainActivity.class);
				} else {
					act = new Intent(activity, IndicatorActivity.class);
				}
				activity.startActivity(act);
				activity.finish();
				// Called right after startActivity and finish, so the fade applies to this switch
				// of screens.
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		
	}
	
}
