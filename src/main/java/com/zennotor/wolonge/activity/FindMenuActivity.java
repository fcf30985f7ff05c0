/*
 * Shows a menu of three rows, each opening another screen, plus a back button in a custom action
 * bar. The nearby row first checks AppUtils.isLocationEnabled and shows a location alert instead
 * of the map when it returns false. onPositionChanged sends the user to the system location source
 * settings, and onPositionRemoved does nothing.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.stats.agent.PageTrackAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Discover menu that opens the nearby map, company search and friend search. The dialog
 * interfaces handle the location prompt.
 */
public class FindMenuActivity extends SwipeBackActivity implements View.OnClickListener, DialogCallback, OnPositionListener{
	private RelativeLayout nearbyItem;
	private RelativeLayout searchItem;
	private RelativeLayout friendsItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_menu_layout);
		
		nearbyItem = (RelativeLayout) findViewById(R.id.nearby_item);
		searchItem = (RelativeLayout) findViewById(R.id.search_item);
		friendsItem = (RelativeLayout) findViewById(R.id.friend_item);
		
		// All three rows and the back button share one listener, dispatched by view id in onClick.
		nearbyItem.setOnClickListener(this);
		searchItem.setOnClickListener(this);
		friendsItem.setOnClickListener(this);
		
		
		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar
					.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);

			ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			View mView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
			TextView triggerText = (TextView) mView.findViewById(R.id.back_btn);
			TextView containerText = (TextView) mView.findViewById(R.id.cont_nav_container);
			triggerText.setOnClickListener(this);

			triggerText.setVisibility(View.VISIBLE);
			containerText.setVisibility(View.VISIBLE);
			containerText.setText("发现");
			triggerText.setText("返回");
			
			getActionBar().setCustomView(mView, mLayoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nearby_item:
			// With location off, this tap only shows the non-cancelable alert, tagged "location"
			// with request code 45, and the map is not opened. With location on, the map opens
			// directly.
			if(!AppUtils.isLocationEnabled(this)) {
				AlertBuilder mAlertBuilder = (AlertBuilder) DialogHelper
						.createBuilder(this, getSupportFragmentManager())
						.setTitle("温馨提示")
						.setMessage(
								"下班啦需要使用你的地理位置并产生流量，是否同意？")
						.setPositiveButton("同意").setRequestCode(45)
						.setNegativeButton("关闭")
						.setTag("location").setNotCancelable();

				// 显示对话框
				mAlertBuilder.show();
				setTheme(R.style.AppBaseTheme);
			} else {
				Intent intent = new Intent(this, MapPageActivity.class);
				// The map screen gets type 0 here and the search screen type 1 below.
				intent.putExtra("type", 0);
				startActivity(intent);
				// Each entry opens with the flip animation pair. Only leaving through back uses
				// the slide pair.
				overridePendingTransition(R.anim.flipin,R.anim.flipout);
			}
			
			break;
		case R.id.search_item:
			Intent intent2 = new Intent(this, SearchActivity.class);
			intent2.putExtra("type", 1);
			startActivity(intent2);
			overridePendingTransition(R.anim.flipin,R.anim.flipout);
			
			break;
		case R.id.friend_item:
			Intent intent3 = new Intent(this, SearchFriendsActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.flipin,R.anim.flipout);
			
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}
	
	@Override
	public final void onPositionChanged(int requestCode) {
		// 跳转至定位设置页面
		startActivity(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
	public final void onPositionRemoved(int requestCode) {
	}
}
