/*
 * Runs the login screen: it reads a mobile number and password, checks them, and posts them with
 * an encrypted password and a stored client id to the login endpoint while a loading dialog shows.
 * The reply comes back through onUploadResult. There the dialog is dismissed and a toast reports a
 * null or String result; a profile object is instead written to two preference files and the main
 * screen is started. onCreate wires the views, listeners and a broadcast receiver for two actions,
 * and onDestroy unregisters that receiver, so the two must stay paired.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.LoadingDialog;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends FragmentActivity implements OnClickListener,ResultCallback2{
	private TextView backView;
	private TextView registerView;
	Button loginButton;
	EditText mobileEdit;
	ImageView clearMobileView;
	EditText passwordEdit;
	ImageView clearPasswordView;
	/**
	 * Hold the values read on the most recent login tap; each tap overwrites them before they are
	 * validated and sent.
	 */
	private String mobile;
	private String password;
	com.zennotor.wolonge.data.LocalDataStore dataManager;
	private LoginReceiver loginReceiver;
	private LoadingDialog loadingDialog;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pre_back:
			finish();
			break;
		case R.id.pre_login_btn:
			mobile = mobileEdit.getText().toString();
			password = passwordEdit.getText().toString();
			// An empty mobile number or password ends the click silently, with no message and no
			// request.
			if("".equals(mobile) || "".equals(password)){
				break;
			}
			// Five characters such as "12345" are rejected with a toast; "123456" (length 6)
			// passes on to the request.
			if(password.length() < 6){
				Toast.makeText(this, "密码长度必须大于6位", Toast.LENGTH_LONG).show();
				break;
			}
			// The client id comes from the same "pre_user_info" file that a successful login later
			// fills with the profile fields.
			SharedPreferences prefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
			String clientId = prefs.getString("clientid", "");
			// The parameters are sent in this order: mobile, passwd, clientId, with the password
			// passed through AppUtils.encrypt before it is sent.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("passwd", AppUtils.encrypt(password)));
			// With no stored id, the literal "noClientId" is sent and also saved, so later logins
			// find a non-empty value and skip this branch.
			if("".equals(clientId)){
				clientId = "noClientId";
				getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().putString("clientid", "noClientId").commit();
			}
			params.add(new BasicNameValuePair("clientId", clientId));
			// Request code 13 tags this request; onUploadResult does not branch on the code, so
			// every result it gets is treated as a login reply.
			HttpPostTask2 task = new HttpPostTask2("https://service.example/login/doLogin", params, 13);
			task.setCallback(this);
			task.execute();
			// The isShowing guard keeps a second tap from calling show on a dialog that is already
			// up.
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
			break;
		case R.id.clear_username:
			mobileEdit.setText("");
			break;
		case R.id.clear_pwd:
			passwordEdit.setText("");
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_wolonge_login);
		mobileEdit = (EditText) findViewById(R.id.pre_mobile);
		passwordEdit = (EditText) findViewById(R.id.pre_password);
		loginButton = (Button) findViewById(R.id.pre_login_btn);
		clearMobileView = (ImageView) findViewById(R.id.clear_username);
		clearPasswordView = (ImageView) findViewById(R.id.clear_pwd);
		registerView = (TextView) findViewById(R.id.pre_register);
		backView = (TextView) findViewById(R.id.pre_back);
		// The dialog is built here, before any click can happen, so onClick and onUploadResult can
		// use it without a null check.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在登录，请稍后");
		// The shared store is opened with the application context, so it is not bound to this
		// activity's lifetime.
		dataManager = LocalDataStore.getInstance();
		dataManager.openDatabase(this.getApplicationContext());
		
		loginButton.setOnClickListener(this);
		mobileEdit.setOnKeyListener(keyListener);
		passwordEdit.setOnKeyListener(keyListener);
		backView.setOnClickListener(this);
		clearMobileView.setOnClickListener(this);
		clearPasswordView.setOnClickListener(this);
		
		mobileEdit.addTextChangedListener(new LoginUsernameWatcher(this));
		passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
		
		// The two actions let other screens reach this one through LoginReceiver; registering here
		// and unregistering in onDestroy must stay paired, or unregisterReceiver throws
		// IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.login.finish");
		filter.addAction("com.zennotor.logout");
		loginReceiver = new LoginReceiver(this);
		registerReceiver(loginReceiver, filter);
	}
	
	/**
	 * Field initializers run when the object is built, before onCreate, so keyListener is already
	 * set when onCreate attaches it to both fields.
	 */
	OnKeyListener keyListener = new LoginKeyListener(this);
	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	@Override
	public final void onUploadResult(int requestCode, Object obj) {
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(obj == null){
			Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
			return;
		}
		if(obj instanceof String){
			Toast.makeText(this, obj.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		PersonalInfoBean info = (PersonalInfoBean) obj;
		// obj was already checked for null above, so this branch is always taken once the cast
		// succeeds.
		if(info != null){
			// The same profile fields go to "register_user_info" and then to "pre_user_info", each
			// with refresh_info set true; commit writes synchronously on the UI thread before the
			// next screen starts.
			SharedPreferences mobilePrefs = getSharedPreferences("register_user_info", Context.MODE_PRIVATE);
			mobilePrefs.edit().putString("id", info.getUserId()).putString("uid", info.getUid()).putString("email", info.getEmail()).putString("mobile", info.getMobile())
					.putString("active", info.getActive()).putString("ip", info.getIp()).
					putString("sms_code", info.getSmsCode()).putString("clientId", info.getClientId()).
					putString("deviceToken", info.getDeviceToken()).putString("is_del", info.getIsDel()).
					putString("add_time", info.getAddTime()).putString("last_update_time", info.getLastUpdateTime()).
					putString("user_sex", info.getSex()).putString("user_nick_name", info.getNickName()).
					putString("job", info.getJob()).putString("profession", info.getProfession()).
					putString("city", info.getCity()).putString("province", info.getProvince()).
					putString("industry", info.getIndustry()).putString("company", info.getCompany()).
					putString("user_avatar", info.getAvatarUrl()).putString("working_years", info.getWorkYears()).
					putString("lat", info.getLat()).putString("lng", info.getLng()).
					putString("skills", info.getSkills()).putBoolean("refresh_info", true).
					putString("loginToken", info.getLoginToken()).commit();
			SharedPreferences prefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
			prefs.edit().putString("id", info.getUserId()).putString("uid", info.getUid()).putString("email", info.getEmail()).putString("mobile", info.getMobile())
					.putString("active", info.getActive()).putString("ip", info.getIp())
					.putString("sms_code", info.getSmsCode()).putString("clientId", info.getClientId()).
					putString("deviceToken", info.getDeviceToken()).putString("is_del", info.getIsDel()).
					putString("add_time", info.getAddTime()).putString("last_update_time", info.getLastUpdateTime()).
					putString("user_sex", info.getSex()).putString("user_nick_name", info.getNickName()).
					putString("job", info.getJob()).putString("profession", info.getProfession()).
					putString("city", info.getCity()).putString("province", info.getProvince()).
					putString("industry", info.getIndustry()).putString("company", info.getCompany()).
					putString("user_avatar", info.getAvatarUrl()).putString("working_years", info.getWorkYears()).
					putString("lat", info.getLat()).putString("lng", info.getLng()).
					putString("skills", info.getSkills()).putBoolean("refresh_info", true).
					putString("loginToken", info.getLoginToken()).commit();
				// The main screen is started without finishing this activity, so it stays on the
				// back stack behind it.
				Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
				startActivity(intent);
			
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent gets only touches that no child view handled, so tapping empty space hides
		// the soft keyboard of whichever view has focus.
		View v = getCurrentFocus();
		if(v != null){
			InputMethodManager inputMethodManager = 
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
