/*
 * Login screen: it collects a mobile number and password, posts them with a client id to the login
 * endpoint, and on success copies the returned profile into two preference files before opening
 * NewMainActivity. onClick handles every button tap and starts the login task, and onUploadResult
 * is the ResultCallback2 that task reports to; it first dismisses the progress dialog onClick
 * showed under the "login" tag. onCreate wires the listeners, starts asset loader threads on first
 * run and registers a receiver that onDestroy must unregister. Registration runs in a separate
 * activity started for result, and a result code of 2 from it closes this screen too.
 */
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
	/**
	 * The views are package-visible rather than private, so other classes in this package can
	 * reach them.
	 */
	EditText mobileInput;
	EditText passwordInput;
	Button loginButton;
	private Button registerButton;
	private TextView forgotPasswordText;
	private TextView backText;
	/**
	 * LocalDataStore singleton, with its database opened on the application context in onCreate.
	 */
	LocalDataStore appSession;
	private WelcomeLogoutReceiver loginFinishReceiver;
	private String mobile;
	private String password;
	/**
	 * Holds the "common_data" preferences; the "init" flag there decides whether onCreate starts
	 * the asset loader threads.
	 */
	SharedPreferences commonPrefs;
	ImageView clearMobileButton;
	ImageView clearPasswordButton;
	private int tempLogin;
	int pendingFlag;

	/**
	 * The handler and key listener are built at construction, before onCreate has looked up any
	 * views.
	 */
	Handler handler = new WelcomeHandler(this);

	/**
	 * onCreate attaches this to both the mobile and password fields.
	 */
	View.OnKeyListener keyListener = new WelcomeEnterKeyListener(this);

	// result is null on network failure, a String with the server's
	// message on a rejected login, otherwise the logged-in user's profile
	@Override
	public final void onUploadResult(int requestCode, Object result) {
		// The progress dialog from onClick is found by its "login" tag and dismissed whatever the
		// outcome; the null check covers the case where it is already gone.
		MessageDialogFragment loginDialog = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("login");
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		// A null result shows a network-error toast, a String shows the server's text as a long
		// toast (duration 1), and anything else is cast to PersonalInfoBean.
		if (result == null) {
			Toast.makeText(this, "网络错误", 1).show();
		} else if (result instanceof String) {
			Toast.makeText(this, result.toString(), 1).show();
		} else {
			PersonalInfoBean userInfo = (PersonalInfoBean) result;
			// afterwork is getXblInfo parsed as a long and multiplied by 1000, so "45" becomes
			// 45000; a null or non-numeric value makes parseLong throw, and afterwork stays 0.
			long afterwork = 0L;
			try {
				afterwork = 1000L * Long.parseLong(userInfo.getXblInfo());
			} catch (Exception e) {
			}
			// The same profile fields go into both register_user_info and pre_user_info, each with
			// refresh_info set to true. Mode 0 is MODE_PRIVATE, and commit writes synchronously
			// before the next screen starts.
			SharedPreferences.Editor editor = getSharedPreferences(
					"register_user_info", 0).edit();
			editor.putString("id", userInfo.getUserId())
					.putString("uid", userInfo.getUid())
					.putString("email", userInfo.getEmail())
					.putString("mobile", userInfo.getMobile())
					.putString("active", userInfo.getActive())
					.putString("ip", userInfo.getIp())
					.putString("sms_code", userInfo.getSmsCode())
					.putString("clientId", userInfo.getClientId())
					.putString("deviceToken",
							userInfo.getDeviceToken())
					.putString("is_del", userInfo.getIsDel())
					.putString("add_time", userInfo.getAddTime())
					.putString("last_update_time",
							userInfo.getLastUpdateTime())
					.putString("user_sex", userInfo.getSex())
					.putString("user_nick_name",
							userInfo.getNickName())
					.putString("job", userInfo.getJob())
					.putString("profession",
							userInfo.getProfession())
					.putString("city", userInfo.getCity())
					.putString("province", userInfo.getProvince())
					.putString("industry", userInfo.getIndustry())
					.putString("company", userInfo.getCompany())
					.putString("user_avatar", userInfo.getAvatarUrl())
					.putString("working_years",
							userInfo.getWorkYears())
					.putString("lat", userInfo.getLat())
					.putString("lng", userInfo.getLng())
					.putString("skills", userInfo.getSkills())
					.putBoolean("refresh_info", true)
					.putLong("afterwork", afterwork)
					.putString("loginToken", userInfo.getLoginToken())
					.commit();
			// 存储登录的信息
			SharedPreferences.Editor edit = getSharedPreferences(
					"pre_user_info", 0).edit();
			edit.putString("id", userInfo.getUserId())
					.putString("uid", userInfo.getUid())
					.putString("email", userInfo.getEmail())
					.putString("mobile", userInfo.getMobile())
					.putString("active", userInfo.getActive())
					.putString("ip", userInfo.getIp())
					.putString("sms_code", userInfo.getSmsCode())
					.putString("clientId", userInfo.getClientId())
					.putString("deviceToken",
							userInfo.getDeviceToken())
					.putString("is_del", userInfo.getIsDel())
					.putString("add_time", userInfo.getAddTime())
					.putString("last_update_time",
							userInfo.getLastUpdateTime())
					.putString("user_sex", userInfo.getSex())
					.putString("user_nick_name",
							userInfo.getNickName())
					.putString("job", userInfo.getJob())
					.putString("profession",
							userInfo.getProfession())
					.putString("city", userInfo.getCity())
					.putString("province", userInfo.getProvince())
					.putString("industry", userInfo.getIndustry())
					.putString("company", userInfo.getCompany())
					.putString("user_avatar", userInfo.getAvatarUrl())
					.putString("working_years",
							userInfo.getWorkYears())
					.putString("lat", userInfo.getLat())
					.putString("lng", userInfo.getLng())
					.putLong("afterwork", afterwork)
					.putString("skills", userInfo.getSkills())
					.putBoolean("refresh_info", true)
					.putString("loginToken", userInfo.getLoginToken())
					.commit();

			// NewMainActivity starts with type "register_login"; this screen then returns
			// RESULT_OK (-1) to any caller and finishes with a fade.
			Intent intent = new Intent(this, NewMainActivity.class);
			intent.putExtra("type", "register_login");
			startActivity(intent);
			setResult(-1);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the RegisterOneActivity launch in onClick; when it returns result code
		// 2, this screen finishes as well.
		if ((requestCode == 1) && (resultCode == 2))
			finish();
	}

	public void onClick(View view) {
		// All clickable views share this handler and are told apart by id; any other id does
		// nothing.
		switch (view.getId()) {
		case R.id.login_clear_mobile:
			this.mobileInput.setText("");
			break;
		case R.id.login_clear_password:
			this.passwordInput.setText("");
			break;
		case R.id.login_forgot_password:
			// Forgot-password opens ChangPwdActivity on top of this screen, which stays open
			// beneath it.
			Intent forgotPasswordIntent = new Intent(this, ChangPwdActivity.class);
			startActivity(forgotPasswordIntent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_return_text:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.register_button:
			Intent registerIntent = new Intent(this, RegisterOneActivity.class);
			// This is started for result with request code 1 so that onActivityResult can react
			// when registration ends.
			startActivityForResult(registerIntent, 1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_button:
			// The text is taken exactly as typed with no trimming, so spaces count toward the
			// length check.
			this.mobile = this.mobileInput.getText().toString();
			this.password = this.passwordInput.getText().toString();
			// If either field is empty, nothing happens and no message is shown.
			if ((!"".equals(this.mobile)) && (!"".equals(this.password))) {
				// Passwords shorter than 6 characters are refused locally: "12345" shows the
				// toast, while "123456" goes on to the request.
				if (this.password.length() < 6) {
					Toast.makeText(this, "密码长度必须大于6位", 1)
							.show();
				} else {
					// The client id is read under the lowercase key "clientid"; when it is absent,
					// "noClientId" is stored under that key and sent. This key is separate from
					// the "clientId" key written after a successful login.
					String clientId = getSharedPreferences("pre_user_info", 0)
							.getString("clientid", "");
					if ("".equals(clientId)) {
						clientId = "noClientId";
						getSharedPreferences("pre_user_info", 0).edit()
								.putString("clientid", "noClientId").commit();
					}

					List params = new ArrayList();
					params.add(new BasicNameValuePair("mobile", this.mobile));
					// The request carries AppUtils.encrypt's output, not the password as typed.
					params.add(new BasicNameValuePair("passwd", AppUtils
							.encrypt(this.password)));
					params.add(new BasicNameValuePair("clientId", clientId));

					HttpPostTask2 task = new HttpPostTask2(
							"https://api.example/login/doLogin",
							params, 13);
					// This activity is the callback, so the reply to request code 13 arrives in
					// onUploadResult.
					task.setCallback(this);
					// The task starts first, then the dialog is shown; it is tagged "login" and
					// cannot be cancelled by an outside touch, and onUploadResult finds it by that
					// tag.
					task.execute(new Void[0]);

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below, or they return null.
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
		Intent intent = getIntent();
		// tempLogin stays 0 when the extra is absent.
		if (intent != null)
			this.tempLogin = intent.getIntExtra("temp_login", 0);
		this.loginButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		// The four loader threads start only while common_data lacks a true "init" flag; each gets
		// this activity twice, an asset file name and an id from 1 to 4.
		if (!commonPrefs.getBoolean("init", false)) {
			new WelcomeAssetLoaderThread(this, this, "city.json", 1).start();
			new WelcomeAssetLoaderThread(this, this, "province.json", 2)
					.start();
			new WelcomeAssetLoaderThread(this, this, "section.json", 3).start();
			new WelcomeAssetLoaderThread(this, this, "profession.json", 4)
					.start();
		}
		// refresh_info in pre_user_info is cleared on every creation, and a successful login sets
		// it true again.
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
		// The login-finish receiver is registered here and unregistered in onDestroy; the pair
		// must stay balanced, because unregisterReceiver throws for a receiver that is not
		// registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.login.finish");
		this.loginFinishReceiver = new WelcomeLogoutReceiver(this);
		registerReceiver(this.loginFinishReceiver, filter);
	}

	protected void onDestroy() {
		unregisterReceiver(this.loginFinishReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK: the result is set to 17 before the default handling finishes
		// the activity, so the caller receives 17.
		if (keyCode == 4)
			setResult(17);
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		// The pending transition is replaced with a slide every time the activity pauses.
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * This is reached only for touches no child view consumed, such as taps on empty space, and
	 * those hide the keyboard with HIDE_NOT_ALWAYS (2).
	 */
	public boolean onTouchEvent(MotionEvent event) {
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
		}
		return super.onTouchEvent(event);
	}
}
