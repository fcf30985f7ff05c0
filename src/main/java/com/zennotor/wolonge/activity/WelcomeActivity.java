package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.MessageDialogBuilder;
import com.zennotor.wolonge.dialog.MessageDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WelcomeActivity extends FragmentActivity implements
		View.OnClickListener, ResultCallback2 {
	EditText mobileInput;
	EditText passwordInput;
	Button loginButton;
	private Button registerButton;
	private TextView forgotPasswordText;
	private TextView backText;
	LocalDataStore appSession;
	private WelcomeLogoutReceiver loginFinishReceiver;
	private String mobile;
	private String password;
	SharedPreferences commonPrefs;
	ImageView clearMobileButton;
	ImageView clearPasswordButton;
	private int tempLogin;
	int pendingFlag;

	Handler handler = new WelcomeHandler(this);

	View.OnKeyListener keyListener = new WelcomeEnterKeyListener(this);

	// paramObject is null on network failure, a String with the server's
	// message on a rejected login, otherwise the logged-in user's profile
	@Override
	public final void onUploadResult(int paramInt, Object paramObject) {
		MessageDialogFragment localMessageDialogFragment = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("login");
		if (localMessageDialogFragment != null) {
			localMessageDialogFragment.dismiss();
		}
		if (paramObject == null) {
			Toast.makeText(this, "网络错误", 1).show();
		} else if (paramObject instanceof String) {
			Toast.makeText(this, paramObject.toString(), 1).show();
		} else {
			PersonalInfoBean localPersonalInfoBean = (PersonalInfoBean) paramObject;
			long l = 0L;
			try {
				l = 1000L * Long.parseLong(localPersonalInfoBean.getXblInfo());
			} catch (Exception e) {
			}
			SharedPreferences.Editor localEditor = getSharedPreferences(
					"register_user_info", 0).edit();
			localEditor.putString("id", localPersonalInfoBean.getUserId())
					.putString("uid", localPersonalInfoBean.getUid())
					.putString("email", localPersonalInfoBean.getEmail())
					.putString("mobile", localPersonalInfoBean.getMobile())
					.putString("active", localPersonalInfoBean.getActive())
					.putString("ip", localPersonalInfoBean.getIp())
					.putString("sms_code", localPersonalInfoBean.getSmsCode())
					.putString("clientId", localPersonalInfoBean.getClientId())
					.putString("deviceToken",
							localPersonalInfoBean.getDeviceToken())
					.putString("is_del", localPersonalInfoBean.getIsDel())
					.putString("add_time", localPersonalInfoBean.getAddTime())
					.putString("last_update_time",
							localPersonalInfoBean.getLastUpdateTime())
					.putString("user_sex", localPersonalInfoBean.getSex())
					.putString("user_nick_name",
							localPersonalInfoBean.getNickName())
					.putString("job", localPersonalInfoBean.getJob())
					.putString("profession",
							localPersonalInfoBean.getProfession())
					.putString("city", localPersonalInfoBean.getCity())
					.putString("province", localPersonalInfoBean.getProvince())
					.putString("industry", localPersonalInfoBean.getIndustry())
					.putString("company", localPersonalInfoBean.getCompany())
					.putString("user_avatar", localPersonalInfoBean.getAvatarUrl())
					.putString("working_years",
							localPersonalInfoBean.getWorkYears())
					.putString("lat", localPersonalInfoBean.getLat())
					.putString("lng", localPersonalInfoBean.getLng())
					.putString("skills", localPersonalInfoBean.getSkills())
					.putBoolean("refresh_info", true)
					.putLong("afterwork", l)
					.putString("loginToken", localPersonalInfoBean.getLoginToken())
					.commit();
			// 存储登录的信息
			SharedPreferences.Editor edit = getSharedPreferences(
					"pre_user_info", 0).edit();
			edit.putString("id", localPersonalInfoBean.getUserId())
					.putString("uid", localPersonalInfoBean.getUid())
					.putString("email", localPersonalInfoBean.getEmail())
					.putString("mobile", localPersonalInfoBean.getMobile())
					.putString("active", localPersonalInfoBean.getActive())
					.putString("ip", localPersonalInfoBean.getIp())
					.putString("sms_code", localPersonalInfoBean.getSmsCode())
					.putString("clientId", localPersonalInfoBean.getClientId())
					.putString("deviceToken",
							localPersonalInfoBean.getDeviceToken())
					.putString("is_del", localPersonalInfoBean.getIsDel())
					.putString("add_time", localPersonalInfoBean.getAddTime())
					.putString("last_update_time",
							localPersonalInfoBean.getLastUpdateTime())
					.putString("user_sex", localPersonalInfoBean.getSex())
					.putString("user_nick_name",
							localPersonalInfoBean.getNickName())
					.putString("job", localPersonalInfoBean.getJob())
					.putString("profession",
							localPersonalInfoBean.getProfession())
					.putString("city", localPersonalInfoBean.getCity())
					.putString("province", localPersonalInfoBean.getProvince())
					.putString("industry", localPersonalInfoBean.getIndustry())
					.putString("company", localPersonalInfoBean.getCompany())
					.putString("user_avatar", localPersonalInfoBean.getAvatarUrl())
					.putString("working_years",
							localPersonalInfoBean.getWorkYears())
					.putString("lat", localPersonalInfoBean.getLat())
					.putString("lng", localPersonalInfoBean.getLng())
					.putLong("afterwork", l)
					.putString("skills", localPersonalInfoBean.getSkills())
					.putBoolean("refresh_info", true)
					.putString("loginToken", localPersonalInfoBean.getLoginToken())
					.commit();

			Intent localIntent2 = new Intent(this, NewMainActivity.class);
			localIntent2.putExtra("type", "register_login");
			startActivity(localIntent2);
			setResult(-1);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
		if ((paramInt1 == 1) && (paramInt2 == 2))
			finish();
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.login_clear_mobile:
			this.mobileInput.setText("");
			break;
		case R.id.login_clear_password:
			this.passwordInput.setText("");
			break;
		case R.id.login_forgot_password:
			Intent localIntent1 = new Intent(this, ChangPwdActivity.class);
			startActivity(localIntent1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_return_text:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.register_button:
			Intent localIntent2 = new Intent(this, RegisterOneActivity.class);
			startActivityForResult(localIntent2, 1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_button:
			this.mobile = this.mobileInput.getText().toString();
			this.password = this.passwordInput.getText().toString();
			if ((!"".equals(this.mobile)) && (!"".equals(this.password))) {
				if (this.password.length() < 6) {
					Toast.makeText(this, "密码长度必须大于6位", 1)
							.show();
				} else {
					String str2 = getSharedPreferences("pre_user_info", 0)
							.getString("clientid", "");
					if ("".equals(str2)) {
						str2 = "noClientId";
						getSharedPreferences("pre_user_info", 0).edit()
								.putString("clientid", "noClientId").commit();
					}

					List localList = new ArrayList();
					localList.add(new BasicNameValuePair("mobile", this.mobile));
					localList.add(new BasicNameValuePair("passwd", AppUtils
							.encrypt(this.password)));
					localList.add(new BasicNameValuePair("clientId", str2));

					HttpPostTask2 localHttpPostTask2 = new HttpPostTask2(
							"https://api.example/login/doLogin",
							localList, 13);
					localHttpPostTask2.setCallback(this);
					localHttpPostTask2.execute(new Void[0]);

					((MessageDialogBuilder) ((MessageDialogBuilder) MessageDialogFragment
							.newBuilder(this, getSupportFragmentManager())
							.setMessage("正在登陆").setTag("login"))
							.setNotCancelableOnTouchOutside()).show();
					setTheme(R.style.AppDialog);
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.welcome_activity_layout);
		this.appSession = LocalDataStore.getInstance();
		this.appSession.openDatabase(getApplicationContext());
		this.commonPrefs = getSharedPreferences("common_data", 0);
		this.registerButton = ((Button) findViewById(R.id.register_button));
		this.mobileInput = ((EditText) findViewById(R.id.login_user_mobile));
		this.passwordInput = ((EditText) findViewById(R.id.login_user_password));
		this.loginButton = ((Button) findViewById(R.id.login_button));
		this.clearMobileButton = ((ImageView) findViewById(R.id.login_clear_mobile));
		this.clearPasswordButton = ((ImageView) findViewById(R.id.login_clear_password));
		this.forgotPasswordText = ((TextView) findViewById(R.id.login_forgot_password));
		this.backText = ((TextView) findViewById(R.id.login_return_text));
		Intent localIntent = getIntent();
		if (localIntent != null)
			this.tempLogin = localIntent.getIntExtra("temp_login", 0);
		this.loginButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		if (!commonPrefs.getBoolean("init", false)) {
			new WelcomeAssetLoaderThread(this, this, "city.json", 1).start();
			new WelcomeAssetLoaderThread(this, this, "province.json", 2)
					.start();
			new WelcomeAssetLoaderThread(this, this, "section.json", 3).start();
			new WelcomeAssetLoaderThread(this, this, "profession.json", 4)
					.start();
		}
		this.getSharedPreferences("pre_user_info", 0).edit()
				.putBoolean("refresh_info", false).commit();

		appSession = LocalDataStore.getInstance();
		appSession.openDatabase(getApplicationContext());
		this.loginButton.setOnClickListener(this);
		this.mobileInput.setOnKeyListener(this.keyListener);
		this.passwordInput.setOnKeyListener(this.keyListener);
		this.backText.setOnClickListener(this);
		this.clearMobileButton.setOnClickListener(this);
		this.clearPasswordButton.setOnClickListener(this);
		this.forgotPasswordText.setOnClickListener(this);
		this.mobileInput.addTextChangedListener(new WelcomeFirstWatcher(this));
		this.passwordInput.addTextChangedListener(new WelcomeSecondWatcher(
				this));
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.zennotor.login.finish");
		this.loginFinishReceiver = new WelcomeLogoutReceiver(this);
		registerReceiver(this.loginFinishReceiver, localIntentFilter);
	}

	protected void onDestroy() {
		unregisterReceiver(this.loginFinishReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == 4)
			setResult(17);
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		View localView = getCurrentFocus();
		if (localView != null) {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(localView.getWindowToken(), 2);
		}
		return super.onTouchEvent(paramMotionEvent);
	}
}
