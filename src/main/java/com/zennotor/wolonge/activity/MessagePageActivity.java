package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.MainPagerAdapter;

public class MessagePageActivity extends FragmentActivity implements
		OnPageChangeListener, OnClickListener {

	private TextView titleText, rightLabel;
	private ViewPager viewPager;
	private ImageView leftIcon, rightIcon;
	private RadioGroup tabGroup;
	private RadioButton privateTab, systemTab, commentTab;
	public boolean keyboardHidden;
	private MainPagerAdapter pagerAdapter;
	private int currentType;
	private SharedPreferences prefs;
	private MessagePageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_page);

		tabGroup = (RadioGroup) findViewById(R.id.wizard_actionbar);
		View actionBar = findViewById(R.id.action_bar_container);
		commentTab = (RadioButton) findViewById(R.id.plus);
		privateTab = (RadioButton) findViewById(R.id.tab_message);
		systemTab = (RadioButton) findViewById(R.id.profile);

		leftIcon = (ImageView) actionBar.findViewById(R.id.back);
		rightIcon = (ImageView) actionBar.findViewById(R.id.message);
		rightLabel = (TextView) actionBar.findViewById(R.id.back_label);
		titleText = (TextView) actionBar.findViewById(R.id.spinner);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		Intent intent = getIntent();
		if (intent != null)
			currentType = intent.getIntExtra("type", 0);

		// hide both action bar icons
		leftIcon.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);

		titleText.setText("评论");

		privateTab.setOnClickListener(this);
		systemTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		rightLabel.setOnClickListener(this);

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), null);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentType);
		switch (currentType) {
		case 0:
			commentTab.setChecked(true);
			titleText.setText("评论");
			break;
		case 1:
			privateTab.setChecked(true);
			titleText.setText("私信");
			break;
		case 2:
			systemTab.setChecked(true);
			titleText.setText("消息");
			break;
		}
		viewPager.setOnPageChangeListener(this);

		prefs = getSharedPreferences("pre_notifies", 0);
		updateTabIcons();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.receive.ct");
		filter.addAction("com.zennotor.receive.msg");
		filter.addAction("com.zennotor.receive.sys");
		receiver = new MessagePageReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("com.zennotor.receive.change"));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * clear the unread count of the current type and change the tab icons
	 * according to the unread message numbers
	 */
	final void updateTabIcons() {
		switch (currentType) {
		case 0:
			prefs.edit().putInt("ct", 0).commit();
			sendBroadcast(new Intent("com.zennotor.receive.change"));
			break;
		case 1:
			prefs.edit().putInt("msg", 0).commit();
			sendBroadcast(new Intent("com.zennotor.receive.change"));
			break;
		case 2:
			prefs.edit().putInt("sys", 0).commit();
			sendBroadcast(new Intent("com.zennotor.receive.change"));
		default:
			break;
		}
		int ctCount = prefs.getInt("ct", 0);
		int msgCount = prefs.getInt("msg", 0);
		int sysCount = prefs.getInt("sys", 0);

		if (msgCount > 0) {
			privateTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_private_unread, 0, 0, 0);
		} else {
			privateTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_private_normal, 0, 0, 0);
		}

		if (sysCount > 0) {
			systemTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_system_unread, 0, 0, 0);
		} else {
			systemTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_system_normal, 0, 0, 0);
		}

		if (ctCount > 0) {
			commentTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_comment_unread, 0, 0, 0);
		} else {
			commentTab.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.tab_comment_normal, 0, 0, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			commentTab.setChecked(true);
			currentType = 0;
			titleText.setText("评论");
			updateTabIcons();
			break;
		case 1:
			privateTab.setChecked(true);
			titleText.setText("私信");
			currentType = 1;
			updateTabIcons();
			break;
		case 2:
			systemTab.setChecked(true);
			currentType = 2;
			updateTabIcons();
			titleText.setText("消息");
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);
		if (v instanceof EditText) {

			View w = (View) getCurrentFocus().getParent();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboardHidden = imm.hideSoftInputFromWindow(getWindow()
						.getCurrentFocus().getWindowToken(), 0);
			}
		}

		else if (v instanceof ListView) {

			new StringBuilder("v instanceof EditText").append(v.getClass()
					.getSimpleName());
			View w = (View) getCurrentFocus().getParent();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x >= w.getLeft() && x < w.getRight() && y >= w.getTop() && y <= w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboardHidden = imm.hideSoftInputFromWindow(getWindow()
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.plus:
			viewPager.setCurrentItem(0);
			titleText.setText("评论");
			currentType = 0;
			updateTabIcons();
			break;
		case R.id.tab_message:
			viewPager.setCurrentItem(1);
			currentType = 1;
			titleText.setText("私信");
			updateTabIcons();
			break;
		case R.id.profile:
			viewPager.setCurrentItem(2);
			titleText.setText("消息");
			currentType = 2;
			updateTabIcons();
			break;
		case R.id.back_label:
			if (keyboardHidden) {
				keyboardHidden = false;
			} else {
				sendBroadcast(new Intent("com.zennotor.receive.change"));
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		default:
			break;
		}
	}

}
