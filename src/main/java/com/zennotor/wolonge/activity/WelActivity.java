/*
 * Shows a welcome screen in a custom font, then either fills the local store from asset files or
 * moves on after two seconds. The store is opened before its city, province, profession and
 * industry counts are read. If the init flag in common_data is missing, or any count is zero, four
 * loader threads are started, each with one asset file and a code from 1 to 4. Otherwise a
 * WelNavigateRunnable is posted on the handler with a 2000 ms delay.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.data.LocalDataStore;

public class WelActivity extends Activity {

	Handler handler = new WelHandler(this);
	int startupFlag;
	SharedPreferences prefs;
	LocalDataStore appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		TextView tv = (TextView) this.findViewById(R.id.splash_textview);
		Typeface mTypeface = Typeface.createFromAsset(
				getAssets(), "fonts/hksn.ttf");
		tv.setTypeface(mTypeface);
		appConfig = LocalDataStore.getInstance();
		appConfig.openDatabase(getApplicationContext());
		com.e.a.g.a();
		com.e.a.g.c(this);
		int cityCount = appConfig.getCityCount();
		int provinceCount = appConfig.getProvinceCount();
		int professionCount = appConfig.getProfessionCount();
		int industryCount = appConfig.getIndustryCount();
		prefs = getSharedPreferences("common_data",
				MODE_PRIVATE);
		// Load the asset data on first start or when any table is still empty
		if (!prefs.getBoolean("init", false)
				|| cityCount == 0 || provinceCount == 0
				|| professionCount == 0 || industryCount == 0) {
            new WelAssetLoaderThread(this, WelActivity.this,
					"city.json", 1).start();
            new WelAssetLoaderThread(this, WelActivity.this,
					"province.json", 2).start();
            new WelAssetLoaderThread(this, WelActivity.this,
					"section.json", 3).start();
            new WelAssetLoaderThread(this, WelActivity.this,
					"profession.json",
					4).start();
		} else {
			handler.postDelayed(new WelNavigateRunnable(this), 2000);
		}
		// This runs on every launch, so refresh_info is reset to false each time, and commit
		// writes it synchronously.
		getSharedPreferences("pre_user_info",
				Activity.MODE_PRIVATE).edit()
				.putBoolean("refresh_info", false)
				.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}
}
