/*
 * Edits either the user's profession or industry with a single wheel, picked by the integer type
 * extra: 5 loads professions and 9 loads industries from the local store. onCreate fills the wheel
 * and preselects the entry whose id equals the default extra. On confirm, onClick stores the wheel
 * position in selectedIndex and posts the chosen id with the stored mobile number, using the type
 * as the request code. onUploadResult reads selectedIndex back to return the id, with result code
 * 9 for a profession and 14 for an industry.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.LinkInfo;
import com.zennotor.wolonge.bean.SocialAccountsBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.analytics.tracking.PageTrackAgent;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeProfessionalActivity extends SwipeBackActivity implements View.OnClickListener,
		ResultCallback2{
	private WheelVerticalView wheel;
	
	/**
	 * Only one of these two lists is loaded, the one matching editType; the other stays null.
	 */
	@SuppressWarnings("rawtypes")
	private List professions;
	@SuppressWarnings("rawtypes")
	private List industries;
	private SharedPreferences userPrefs;
	
	private TextView confirmButton;
	private TextView backButton;
	private SwipeBackLayout swipeLayout;
	private TextView titleView;
	/**
	 * Must be non-null for types 5 and 9, since equals is called on it while filling the wheel.
	 */
	private String defaultValue;
	
	private int editType;
	/**
	 * Set in onCreate as the preselected position, overwritten with the wheel position in onClick,
	 * then read in onUploadResult to find the id that was sent.
	 */
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_wheel);
		
		wheel = (WheelVerticalView) findViewById(R.id.change_type);
		confirmButton = (TextView) findViewById(R.id.add_button);
		backButton = (TextView) findViewById(R.id.back_action_button);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		defaultValue = getIntent().getStringExtra("default");
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		LocalDataStore areaManager = LocalDataStore.getInstance();
		areaManager.openDatabase(getApplicationContext());
		// Defaults to 0 when the extra is missing.
		editType = getIntent().getIntExtra("type", 0);
		String[] data = null;
		userPrefs = getSharedPreferences("pre_user_info",
				MODE_PRIVATE);
		switch (editType) {
		case 5:
			professions = areaManager.getProfessions();
			titleView.setText("修改职业");
			data = new String[professions.size()];
			for(int i = 0; i < professions.size(); i++) {
				SocialAccountsBean sa = (SocialAccountsBean) professions.get(i);
				data[i] = sa.getProfessionName();
				// When no profession id matches, selectedIndex keeps its initial 0 and the first
				// entry is shown.
				if(defaultValue.equals(sa.getProfessionId())) {
					selectedIndex = i;
				}
			}
			break;
		case 9:
			industries = areaManager.getIndustries();
			titleView.setText("修改行业");
			data = new String[industries.size()];
			// Starts at 0 so the first industry is shown when no id matches the default.
			selectedIndex = 0;
			for(int i = 0; i < industries.size(); i++) {
				LinkInfo link = (LinkInfo) industries.get(i);
				data[i] = ((LinkInfo)industries.get(i)).getIndustryName();
				if(defaultValue.equals(link.getIndustryId())) {
					selectedIndex = i;
				}
			}
			break;
		default:
			break;
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, data);
		wheel.setViewAdapter(adapter);
		// Cyclic, so scrolling past the last entry wraps back to the first.
		wheel.setCyclic(true);
		wheel.setCurrentItem(selectedIndex);
		swipeLayout = getSwipeBackLayout();// 控件全局性设置
		swipeLayout.setEdgeTrackingEnabled(swipeLayout.EDGE_LEFT);
	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {
		switch (requestCode) {
		case 5:
			AppUtils.dismissProgressDialog(this, "change_pro");
			if(!"success".equals(result)) {
				Toast.makeText(this, "更改失败", Toast.LENGTH_LONG).show();
			} else {
			
				Intent intent = new Intent();
				// Uses the index saved at click time rather than the wheel's current position,
				// which may have moved while the request ran.
				intent.putExtra("profession", ((SocialAccountsBean)professions.get(selectedIndex)).getProfessionId());
				setResult(9, intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 9:
			AppUtils.dismissProgressDialog(this, "change_pro");
			if(!"success".equals(result)) {
				Toast.makeText(this, "更改失败", Toast.LENGTH_LONG).show();
			} else {
			
				Intent intent = new Intent();
				// Result code 14 returns the industry id under the "section" key.
				intent.putExtra("section", ((LinkInfo)industries.get(selectedIndex)).getIndustryId());
				setResult(14, intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_action_button:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.add_button:
			switch (editType) {
			case 5:
				// Saving the position here is what lets onUploadResult look up the same profession
				// later.
				selectedIndex =  wheel.getCurrentItem();
				SocialAccountsBean sa = (SocialAccountsBean)professions.get(selectedIndex);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", userPrefs.getString("mobile", null)));
				// Appending an empty string turns the id into its text form, whatever type the
				// getter returns.
				params.add(new BasicNameValuePair("profession", sa.getProfessionId()+""));
				HttpPostTask2 httpTask = new HttpPostTask2(
						"http://api.example/profile/editUserProfession", params, editType);
				httpTask.setCallback(this);
				httpTask.execute();
				// Both request types share the tag "change_pro", and each reply case dismisses the
				// dialog with it.
				AppUtils.showProgressDialog(this, "正在修改", "change_pro");
				break;
			case 9:
				selectedIndex =  wheel.getCurrentItem();
				LinkInfo li = (LinkInfo)industries.get(selectedIndex);
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();	
				params1.add(new BasicNameValuePair("mobile", userPrefs.getString("mobile", null)));
				params1.add(new BasicNameValuePair("industry", li.getIndustryId()+""));
				HttpPostTask2 httpTask1 = new HttpPostTask2(
						"http://api.example/profile/editUserIndustry", params1, editType);
				httpTask1.setCallback(this);
				httpTask1.execute();
				AppUtils.showProgressDialog(this, "正在修改", "change_pro");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The slide transition is applied on every pause, not only when this screen finishes.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}
}
