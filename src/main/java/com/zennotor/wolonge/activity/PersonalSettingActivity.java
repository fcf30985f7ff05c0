/*
 * A thin host for ProfileFragment2: the fragment does all of the work, and this activity adds only
 * the back button with its slide transition.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.fragment.ProfileFragment2;

/**
 * Edit-profile screen (opened from the profile tab, MenuActivity and the old main screen's
 * settings tab): ProfileFragment2 under a back button. The fragment shows the profile cached in
 * pre_user_info, opens the screen that edits each field, uploads a new avatar, and keeps every
 * saved change in pre_user_info.
 */
public class PersonalSettingActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		findViewById(R.id.personal_setting_back).setOnClickListener(this);
		// The tag check keeps a recreated activity from adding a second ProfileFragment2 on top of
		// the restored one.
		if (getSupportFragmentManager().findFragmentByTag("pers") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.personal_setting_content, new ProfileFragment2(), "pers").commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.personal_setting_back) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
}
