/*
 * Fills two wheels, years from FIRST_YEAR to the current year and months 01 to 12. The labels
 * carry 年 and 月, while parallel arrays keep the bare values. onCreate sets the wheels to the given
 * value, and confirm posts the chosen pair (code 7) behind a progress dialog. onUploadResult
 * closes the dialog and either returns the value or shows a toast.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.listener.ResultCallback2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * Picks the year and month the user started working. Extra "years" is the current value as
 * "yyyy|MM"; once the server has saved the new one (code 7), it goes back as "work_year" (same
 * form) with result code 11.
 */
public class JoinInWorkActivity extends FragmentActivity implements View.OnClickListener,
		ResultCallback2 {

	/** The earliest year offered; the wheel runs from this year to the current one. */
	private static final int FIRST_YEAR = 1950;

	private WheelVerticalView yearWheel;
	private WheelVerticalView monthWheel;
	/**
	 * Bare values, index-aligned with the wheel labels, so a wheel position maps straight to the
	 * value sent.
	 */
	private String[] years;
	private String[] months;
	/**
	 * Set on confirm and read in onUploadResult, so the value returned is the one that was sent,
	 * not the wheels' later position.
	 */
	private String selectedYears;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_in_work);
		yearWheel = (WheelVerticalView) findViewById(R.id.join_work_year);
		monthWheel = (WheelVerticalView) findViewById(R.id.join_work_month);
		findViewById(R.id.join_work_back).setOnClickListener(this);
		findViewById(R.id.join_work_confirm).setOnClickListener(this);

		int lastYear = Calendar.getInstance().get(Calendar.YEAR);
		// The range includes both ends: a current year of FIRST_YEAR + 10 gives 11 entries.
		years = new String[lastYear - FIRST_YEAR + 1];
		String[] yearLabels = new String[years.length];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(FIRST_YEAR + i);
			yearLabels[i] = years[i] + "年";
		}
		months = new String[12];
		String[] monthLabels = new String[12];
		for (int i = 0; i < 12; i++) {
			// Zero-padded to match the "MM" form of the extra, so month 3 becomes "03".
			months[i] = String.format("%02d", i + 1);
			monthLabels[i] = months[i] + "月";
		}
		yearWheel.setViewAdapter(new ArrayWheelAdapter(this, yearLabels));
		monthWheel.setViewAdapter(new ArrayWheelAdapter(this, monthLabels));
		// The month wheel wraps from 12月 back to 01月; the year wheel does not.
		monthWheel.setCyclic(true);

		// Start on the given year and month; anything unreadable leaves the current year, January.
		int yearIndex = years.length - 1;
		int monthIndex = 0;
		String given = getIntent().getStringExtra("years");
		if (given != null) {
			// '|' is a regex metacharacter, so it is escaped: "Y|07" splits into ["Y", "07"].
			// split always yields at least one part, so parts[0] exists.
			String[] parts = given.split("\\|");
			for (int i = 0; i < years.length; i++) {
				// A year outside the wheel's range matches nothing and keeps the default.
				if (years[i].equals(parts[0])) {
					yearIndex = i;
				}
			}
			// The length check covers a value with no '|', which keeps January.
			for (int i = 0; parts.length > 1 && i < months.length; i++) {
				if (months[i].equals(parts[1])) {
					monthIndex = i;
				}
			}
		}
		yearWheel.setCurrentItem(yearIndex);
		monthWheel.setCurrentItem(monthIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_work_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.join_work_confirm:
			// Rebuilt from the parallel arrays in the same "yyyy|MM" form the screen was opened
			// with.
			selectedYears = years[yearWheel.getCurrentItem()] + "|"
					+ months[monthWheel.getCurrentItem()];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The mobile number cached in pre_user_info identifies the user; it is null if none
			// was stored.
			params.add(new BasicNameValuePair("mobile", getSharedPreferences("pre_user_info",
					MODE_PRIVATE).getString("mobile", null)));
			params.add(new BasicNameValuePair("working_years", selectedYears));
			HttpPostTask2 task = new HttpPostTask2(
					"http://api.example/profile/editUserWorkingYears", params, 7);
			task.setCallback(this);
			task.execute();
			// The tag lets onUploadResult dismiss this same dialog.
			AppUtils.showProgressDialog(this, "正在修改", "join_in_work");
			break;
		default:
			break;
		}
	}

	@Override
	public void onUploadResult(int code, Object result) {
		if (code != 7) {
			return;
		}
		AppUtils.dismissProgressDialog(this, "join_in_work");
		// Only the exact string "success" counts as saved; anything else, null included, shows the
		// failure toast.
		if ("success".equals(result)) {
			Intent data = new Intent();
			data.putExtra("work_year", selectedYears);
			// Result code 11 with the extra marks a saved change. Leaving through the back button
			// sets no result.
			setResult(11, data);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			Toast.makeText(this, "修改工作年限失败", Toast.LENGTH_LONG).show();
		}
	}
}
