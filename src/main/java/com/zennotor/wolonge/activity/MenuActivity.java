/*
 * Shows the settings menu: a header with avatar, name and info views, and rows that open personal
 * info and app settings, plus a back action that closes the screen. onCreate binds the views and
 * makes the activity the click listener for every row.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuActivity extends Activity implements OnClickListener{
	private TextView backButton;
	private TextView titleText;
	private CircleImageView avatarView;
	private TextView nameText;
	private TextView infoText;
	private RelativeLayout personalRow;
	private RelativeLayout otherRow;
	private RelativeLayout accountRow;
	private RelativeLayout appSettingRow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		avatarView = (CircleImageView) findViewById(R.id.menu_avatar);
		personalRow = (RelativeLayout) findViewById(R.id.menu_prsonal_info);
		accountRow = (RelativeLayout) findViewById(R.id.account_setting_row);
		otherRow = (RelativeLayout) findViewById(R.id.other_info_row);
		appSettingRow = (RelativeLayout) findViewById(R.id.apps_setting_row);
		backButton = (TextView) findViewById(R.id.pre_back);
		titleText = (TextView) findViewById(R.id.act_bar_title);
		nameText = (TextView) findViewById(R.id.menu_nickname_time);
		infoText = (TextView) findViewById(R.id.menu_name_address);
		personalRow.setOnClickListener(this);
		backButton.setOnClickListener(this);
		otherRow.setOnClickListener(this);
		accountRow.setOnClickListener(this);
		appSettingRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view id picks the action. Back finishes the activity, and the personal and app
		// settings rows each open their own activity. The other two rows have listeners but no
		// case here, so tapping them does nothing.
		switch(v.getId()){
		case R.id.pre_back:
			finish();
			break;
		case R.id.menu_prsonal_info:
			startActivity(new Intent(this, PersonalSettingActivity.class));
			break;
		case R.id.apps_setting_row:
			startActivity(new Intent(this, AppSettingActivity.class));
			break;
		
		}
	}
}
