package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.SwitchButton;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a friend's profile from the PersonalInfoBean passed in the "userbean" extra; the activity
 * closes at once when that extra is absent.
 */
public class FriendSettingActivity extends SwipeBackActivity implements View.OnClickListener {
	private SwipeBackLayout swipeLayout;
	private RelativeLayout switchRowOne;
	private RelativeLayout switchRowTwo;
	private RelativeLayout nameLayout;
	private SwitchButton switchOne;
	private SwitchButton switchTwo;
	private TextView nameText;
	private TextView nickText;
	private TextView backButton;
	private TextView cityText;
	private TextView birthdayText;
	private TextView locationText;
	private TextView tagText;
	private TextView remarkText;
	private TextView aboutText;
	private TextView introText;
	private TextView jobText;
	private FlowLayout tagFlow;
	private PersonalInfoBean userBean;
	private LocalDataStore dataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_settings);
		nameLayout = (RelativeLayout) findViewById(R.id.rl_friend_setting_name);
		nameText = (TextView) findViewById(R.id.tv_friend_setting_name);
		nickText = (TextView) findViewById(R.id.tv_friend_setting_nick_name);
		backButton = (TextView) findViewById(R.id.tv_continue);
		cityText = (TextView) findViewById(R.id.tv_friend_setting_city);
		birthdayText = (TextView) findViewById(R.id.tv_friend_setting_birthday);
		locationText = (TextView) findViewById(R.id.tv_friend_setting_location);
		tagText = (TextView) findViewById(R.id.tv_friend_setting_tag);
		remarkText = (TextView) findViewById(R.id.tv_friend_setting_remark);
		aboutText = (TextView) findViewById(R.id.tv_friend_setting_about_ta);
		introText = (TextView) findViewById(R.id.tv_friend_setting_intro);
		jobText = (TextView) findViewById(R.id.tv_friend_setting_job);
		switchRowOne = (RelativeLayout) findViewById(R.id.rl_friend_setting_sf);
		tagFlow = (FlowLayout) findViewById(R.id.fl_flow_tags);
		switchOne = (SwitchButton) findViewById(R.id.friend_setting_switch_one);
		switchRowTwo = (RelativeLayout) findViewById(R.id.rl_friend_setting_ndl);
		switchTwo = (SwitchButton) findViewById(R.id.friend_setting_switch_two);
		Intent intent = getIntent();
		// May be null; nothing reads userBean until the null check below.
		userBean = intent.getParcelableExtra("userbean");
		dataManager = LocalDataStore.getInstance();
		dataManager.openDatabase(getApplicationContext());
		backButton.setOnClickListener(this);
		switchRowTwo.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		switchRowOne.setOnClickListener(this);
		if (userBean == null) {
			finish();
		} else {
			String name = userBean.getRemarkName();
			if (name != null) {
				nickText.setText(name);
			}
			nameText.setText(userBean.getNickName());
			tagText.setText(userBean.getWorkYears());
			introText.setText(userBean.getCompany());
			cityText.setText(userBean.getJob());
			introText.setText(userBean.getCompany());
			aboutText.setText("关于" + userBean.getNickName());
			// 工作经验
			String[] workArr = userBean.getWorkYears() == null ? new String[0] : userBean.getWorkYears().split("\\|");
			if (workArr.length > 1) {
				String text = workArr[0] + workArr[1];
				tagText.setText(text);
			}
			// 根据省份和城市编号显示所在地
			String proviceId = userBean.getProvince();
			String cityId = userBean.getCity();
			String proviceName = proviceId;
			String cityName = "";
			if (proviceId != null) {
				proviceName = dataManager.getProvinceName(proviceId);
			} else {
				cityId = "";
			}
			if (cityId != null) {
				cityName = dataManager.getCityName(cityId);
			}
			String workName = proviceName + cityName;
			locationText.setText(workName);
			String industry = dataManager.getIndustryName(userBean.getIndustry());
			jobText.setText(industry);
			String profess = dataManager.getProfessionName(userBean.getProfession());
			birthdayText.setText(profess);
			loadTags();
			swipeLayout = getSwipeBackLayout();
			swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
			// The name row is hidden only for exactly "0"; a null value shows it.
			if ("0".equals(userBean.getIsFriend())) {
				nameLayout.setVisibility(View.GONE);
			} else {
				nameLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Expects a JSON array of objects each carrying "tag_value". A null string adds nothing; on a
	 * parse error, tags added before the failing element stay shown.
	 */
	private void loadTags() {
		String JSONStr = userBean.getSkills();
		if (JSONStr != null) {
			try {
				JSONArray array = new JSONArray(JSONStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String content = obj.getString("tag_value");
					View v = LayoutInflater.from(this).inflate(R.layout.permission_item, null);
					TextView text = (TextView) v.findViewById(R.id.tv_permission_text);
					text.setText(content);
					ImageView closeImage = (ImageView) v.findViewById(R.id.iv_permission_item);
					// Tags are read-only here, so the remove icon is hidden.
					closeImage.setVisibility(View.GONE);
					tagFlow.addView(v);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 matches the name-change screen started in onClick; a null "nick_name"
		// leaves the shown nickname as it was.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 8:
				String text = data.getStringExtra("nick_name");
				if (text != null) {
					nickText.setText(text);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_continue:
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.rl_friend_setting_ndl:
			switchTwo.setChecked(switchTwo.isChecked() ? false : true);
			break;
		case R.id.rl_friend_setting_sf:
			switchOne.setChecked(switchOne.isChecked() ? false : true);
			break;
		case R.id.rl_friend_setting_name:
			Intent intent = new Intent(FriendSettingActivity.this, ChangeNameActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("uid", userBean.getUid());
			startActivityForResult(intent, 8);
			break;
		default:
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The slide transition is also applied on pause, so leaving by any route animates the same
		// way.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		com.e.a.g.a(this);
	}
}
