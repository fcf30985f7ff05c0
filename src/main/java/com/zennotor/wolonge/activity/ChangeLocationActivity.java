/*
 * Lets the user pick a province and then a city on two linked wheels and saves the pair to the
 * server. onCreate loads provinces from the local store, preselects the province and city whose
 * ids came in the intent extras, and fills the city wheel for that province. updateCityWheel
 * refills the city wheel for a given province position. On confirm, onClick reads the ids at the
 * wheels' current positions and posts them with the stored mobile number, and onUploadResult
 * handles the reply for request code 6, handing the ids back to the caller on success.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.ContactBean;
import com.zennotor.wolonge.bean.ProductBean;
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

/**
 * 修改地址
 */
public class ChangeLocationActivity extends SwipeBackActivity implements
		View.OnClickListener, ResultCallback2 {
	WheelVerticalView provinceWheel;
	WheelVerticalView cityWheel;
	/**
	 * Raw lists of ProductBean provinces and ContactBean cities; wherever cities is set, the city
	 * wheel is rebuilt from it in the same order, so city wheel positions index straight into it.
	 */
	List provinces, cities;
	LocalDataStore areaManager;
	boolean initialized;
	private String initialProvince;
	private String initialCity;
	/**
	 * Ids sent with the last request; onUploadResult returns these same values, so they are set
	 * before the task starts.
	 */
	private String selectedProvince;
	private String selectedCity;
	private SharedPreferences userPrefs;

	private SwipeBackLayout swipeLayout;
	private TextView titleView;

	/**
	 * Positions preselected in onCreate; they stay 0 when no entry matches the intent extra, so an
	 * absent or unknown id shows the first entry.
	 */
	private int provinceIndex;
	private int cityIndex;

	// 根据选中的省份刷新城市滚轮
	String[] updateCityWheel(int index) {
		cities = areaManager
				.getCities(((ProductBean) provinces.get(index))
						.getProvinceId());
		String[] cityData = new String[cities.size()];
		for (int j = 0; j < cities.size(); j++) {
			cityData[j] = ((ContactBean) cities.get(j)).getCityName();
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityData));
		// Goes back to the first city because the old position may not exist in the new, possibly
		// shorter list.
		cityWheel.setCurrentItem(0);
		return cityData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_wheel_location);
		titleView = (TextView) findViewById(R.id.change_theme_title);
		provinceWheel = (WheelVerticalView) findViewById(R.id.change_province);
		cityWheel = (WheelVerticalView) findViewById(R.id.change_city);
		userPrefs = getSharedPreferences("pre_user_info",
				MODE_PRIVATE);
		Intent intent = getIntent();
		if (intent != null) {
			initialProvince = intent.getStringExtra("province");
			initialCity = intent.getStringExtra("city");
		}

		titleView.setText("请选择你的所在地");
		areaManager = LocalDataStore.getInstance();
		// The store's database is opened before any province or city query below.
		areaManager.openDatabase(getApplicationContext());
		provinces = areaManager.getProvinces();

		String[] data = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			ProductBean product = (ProductBean) provinces.get(i);
			data[i] = product.getProvinceName();
			// A missing extra leaves initialProvince null, and equals(null) is false, so position
			// 0 stays selected.
			if (product.getProvinceId().equals(initialProvince)) {
				provinceIndex = i;
			}
		}
		// Cities come from the preselected province rather than the first one, so both wheels
		// agree from the start.
		cities = areaManager
				.getCities(((ProductBean) provinces.get(provinceIndex))
						.getProvinceId());

		String[] cityData = new String[cities.size()];
		for (int j = 0; j < cities.size(); j++) {
			ContactBean city = (ContactBean) cities.get(j);
			cityData[j] = city.getCityName();
			if (city.getCityId().equals(initialCity)) {
				cityIndex = j;
			}
		}

		cityWheel.setViewAdapter(new ArrayWheelAdapter(this, cityData));
		cityWheel.setCurrentItem(cityIndex);

		provinceWheel.setViewAdapter(new ArrayWheelAdapter(this, data));
		provinceWheel.setCyclic(true);

		provinceWheel.setCurrentItem(provinceIndex);

		cityWheel.setCyclic(false);

		provinceWheel.addChangingListener(new LocationWheelChangedListener(this));
		provinceWheel.addScrollingListener(new LocationWheelScrollListener(this));
		swipeLayout = getSwipeBackLayout();// 控件全局性设置
		// Swipe-back is tracked from the left edge only.
		swipeLayout.setEdgeTrackingEnabled(swipeLayout.EDGE_LEFT);
		
		ActionBar actionbar = getActionBar();
		if (actionbar != null) {
			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setDisplayShowCustomEnabled(true);
			actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// -1 is MATCH_PARENT, so the custom view fills the action bar in both directions.
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1,
					-1);
			
			View actionbarView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview, null);
			TextView back_action = (TextView) actionbarView
					.findViewById(R.id.back_action_button);
			TextView title = (TextView) actionbarView
					.findViewById(R.id.actionbar_title);
			TextView button = (TextView) actionbarView.findViewById(R.id.add_button);
			
			back_action.setOnClickListener(this);
			
			back_action.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			title.setText("私信");
			button.setText("确定");
			back_action.setText("返回");
			button.setOnClickListener(this);
			// This later text replaces the title set above, so the bar shows this one.
			title.setText("修改所在地");
			getActionBar().setCustomView(actionbarView, layoutParams);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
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
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Positions are read at click time, so the ids match what the wheels show when confirm
			// is pressed.
			selectedProvince = ((ProductBean) provinces
					.get(provinceWheel.getCurrentItem())).getProvinceId();
			selectedCity = ((ContactBean) cities.get(cityWheel.getCurrentItem()))
					.getCityId();
			params.add(new BasicNameValuePair("mobile", userPrefs.getString("mobile", null)));
			params.add(new BasicNameValuePair("province", selectedProvince));
			params.add(new BasicNameValuePair("city", selectedCity));
			HttpPostTask2 httpTask = new HttpPostTask2("http://api.example/profile/editUserPosition",
					params, 6);
			httpTask.setCallback(this);
			httpTask.execute();
			// The tag must match the one passed to dismissProgressDialog when the reply arrives.
			AppUtils.showProgressDialog(this, "正在修改", "change_location");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {
		switch (requestCode) {
		case 6:
			AppUtils.dismissProgressDialog(this, "change_location");
			// A null or any other result counts as failure and only shows a toast, leaving the
			// screen open.
			if ("success".equals(result)) {
				Intent intent = new Intent();
				intent.putExtra("province", selectedProvince);
				intent.putExtra("city", selectedCity);
				// Result code 10 carries the chosen province and city ids back to the calling
				// activity.
				setResult(10, intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else {
				Toast.makeText(this, "更改位置失败", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

}
