/*
 * Drives the last registration screen, where the user enters a phone number, asks for an SMS code,
 * then submits that code with a password. A click on the send-code button posts step3 (request
 * code 2) on the first send, or smsResend (request code 3) once the button shows the resend label;
 * the register button posts checkCode (request code 27). Replies come back through onUploadResult
 * and onObject, which close the progress dialog by its tag, start or reset the one-second
 * countdown, and save the server data into the "register_user_info" preferences. A successful
 * checkCode copies every one of those entries into "pre_user_info" and opens NewMainActivity.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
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
import com.zennotor.wolonge.Util.ActivityHelper;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * onObject handles the reply of the single HttpPostTask call (code 3), and onUploadResult handles
 * both HttpPostTask2 calls (codes 2 and 27).
 */
public class RegisterThreeActivity extends FragmentActivity implements
		OnClickListener, ResultCallback, ResultCallback2 {

	private TextView backButton;

	EditText phoneEdit, passwordEdit, codeEdit;
	ImageView clearPhoneIcon, clearPasswordIcon;
	private Button registerButton;
	Button sendCodeButton;

	private ActivityHelper pushManager;

	/**
	 * Preferences named "register_user_info" hold the registration in progress: mobile, encrypted
	 * password, resendToken and the profile fields step3 returns. Click handlers read this field,
	 * so onCreate must assign it first.
	 */
	private SharedPreferences userPrefs;

	/**
	 * Listens for the login-finish action and for incoming SMS at default priority. It is
	 * registered in onCreate and must be unregistered in onDestroy.
	 */
	private RegisterThreeLogoutReceiver loginReceiver;

	/**
	 * Receives incoming SMS at the highest priority and is unregistered in onDestroy, like
	 * loginReceiver.
	 */
	private RegisterThreeSmsReceiver smsReceiver;

	@Override
	public final void onObject(int requestCode, Object result) {

		// Only smsResend (3) answers here; its dialog is shown under "check".
		MessageDialogFragment messageDialog = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("check");
		// The lookup returns null when the dialog was never shown or is already gone, so dismiss
		// is guarded.
		if (messageDialog != null) {
			messageDialog.dismiss();
		}

		switch (requestCode) {

		// 重发验证码
		case 3:
			// A null result means the resend failed. The countdown goes back to 60, pending ticks
			// are removed, and the button is re-enabled with the resend label so the user can try
			// again.
			if (result == null) {
				Toast.makeText(RegisterThreeActivity.this, "发送失败",
						Toast.LENGTH_LONG).show();
				countdown = 60;
				countdownHandler.removeCallbacks(countdownRunnable);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("重新发送");
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.wolonge));
			} else {
				Toast.makeText(RegisterThreeActivity.this, "发送成功",
						Toast.LENGTH_LONG).show();
				// On success the countdown starts with its first tick one second from now.
				countdownHandler.postDelayed(countdownRunnable, 1000);
			}

			break;
		}

	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {

		// step3 (2) shows its dialog under "check", checkCode (27) under "register".
		MessageDialogFragment messageDialog = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(requestCode == 27 ? "register" : "check");
		if (messageDialog != null) {
			messageDialog.dismiss();
		}

		switch (requestCode) {

		// 注册第三步
		case 2:

			// The result takes one of three shapes: null means the request failed, a Boolean means
			// the number is already registered, and anything else is an Object[] holding the
			// resend token and the profile.
			if (result == null) {
				countdown = 60;
				countdownHandler.removeCallbacks(countdownRunnable);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("重新发送");
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.wolonge));
				Toast.makeText(RegisterThreeActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
			} else if (result instanceof Boolean) {
				countdown = 60;
				countdownHandler.removeCallbacks(countdownRunnable);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("重新发送");
				sendCodeButton.setTextColor(getResources().getColor(
						R.color.wolonge));
				Toast.makeText(RegisterThreeActivity.this, "手机号已被注册",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(RegisterThreeActivity.this, "发送成功",
						Toast.LENGTH_LONG).show();

				countdownHandler.postDelayed(countdownRunnable, 1000);
				// Index 0 is the resend token and index 1 the PersonalInfoBean; a reply of another
				// shape throws ClassCastException here.
				Object[] objects = (Object[]) result;
				String resendCode = (String) objects[0];
				PersonalInfoBean personalInfoBean = (PersonalInfoBean) objects[1];


				// 将个人信息存入手机
				Editor editor = userPrefs.edit();
				// smsResend later sends this token as __form_hash. Without it, the resend branch
				// gives up and finishes with result 5.
				editor.putString("resendToken", resendCode);

				// Each field is written only when it is non-null and non-empty, so a blank value
				// from the server never overwrites a value already stored.
				if (personalInfoBean.getActive() != null&& !"".equals(personalInfoBean.getActive())) {
					editor.putString("active", personalInfoBean.getActive());
				}
				if (personalInfoBean.getAddTime() != null&& !"".equals(personalInfoBean.getAddTime())) {
					editor.putString("add_time", personalInfoBean.getAddTime());
				}
				if (personalInfoBean.getClientId() != null&& !"".equals(personalInfoBean.getClientId())) {
					editor.putString("clientId", personalInfoBean.getClientId());
				}
				if (personalInfoBean.getCompany() != null&& !"".equals(personalInfoBean.getCompany())) {
					editor.putString("company", personalInfoBean.getCompany());
				}
				if (personalInfoBean.getDeviceToken() != null&& !"".equals(personalInfoBean.getDeviceToken())) {
					editor.putString("deviceToken", personalInfoBean.getDeviceToken());
				}
				if (personalInfoBean.getEmail() != null&& !"".equals(personalInfoBean.getEmail())) {
					editor.putString("email", personalInfoBean.getEmail());
				}
				if (personalInfoBean.getUserId() != null&& !"".equals(personalInfoBean.getUserId())) {
					editor.putString("id", personalInfoBean.getUserId());
				}
				if (personalInfoBean.getIndustry() != null&& !"".equals(personalInfoBean.getIndustry())) {
					editor.putString("industry", personalInfoBean.getIndustry());
				}
				if (personalInfoBean.getIp() != null&& !"".equals(personalInfoBean.getIp())) {
					editor.putString("ip", personalInfoBean.getIp());
				}
				if (personalInfoBean.getIsDel() != null&& !"".equals(personalInfoBean.getIsDel())) {
					editor.putString("is_del", personalInfoBean.getIsDel());
				}
				if (personalInfoBean.getLastUpdateTime() != null&& !"".equals(personalInfoBean.getLastUpdateTime())) {
					editor.putString("last_update_time", personalInfoBean.getLastUpdateTime());
				}
				if (personalInfoBean.getMobile() != null&& !"".equals(personalInfoBean.getMobile())) {
					editor.putString("mobile", personalInfoBean.getMobile());
				}
				if (personalInfoBean.getSmsCode() != null&& !"".equals(personalInfoBean.getSmsCode())) {
					editor.putString("sms_code", personalInfoBean.getSmsCode());
				}
				if (personalInfoBean.getUid() != null&& !"".equals(personalInfoBean.getUid())) {
					editor.putString("uid", personalInfoBean.getUid());
				}
				// commit writes synchronously, so the values are stored before the next click
				// reads them.
				editor.commit();
			}

			break;

		// 注册 - 验证码 必填
		case 27:

			// A null result means the checkCode request failed, and nothing is stored.
			if (result == null) {
				Toast.makeText(RegisterThreeActivity.this, "请求失败，请重试",
						Toast.LENGTH_LONG).show();
			} else {
				// 得到登录token
				String loginToken = (String) result;

				// 判断是否登录成功
				if (loginToken.contains("fail")) {

					// The server marks failure with a string containing "fail", and the rest is
					// shown as the message. For example, "failXYZ" is shown as "XYZ". Every
					// occurrence of "fail" is removed, not just the first.
					String error = loginToken.replace("fail", "");
					Toast.makeText(RegisterThreeActivity.this, error,
							Toast.LENGTH_LONG).show();

				} else {

					// 将登录成功的token存入手机
					userPrefs.edit().putString("loginToken", loginToken)
							.commit();

					// 复制信息到正常使用的信息
					SharedPreferences sharedPreferences = getSharedPreferences(
							"pre_user_info", Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					// Clearing first stops keys from an earlier account surviving in
					// pre_user_info.
					editor.clear();

					// Every value is stored as a string whatever its original type. For example,
					// user_sex stored as int 1 becomes "1", so readers of pre_user_info must use
					// getString for it.
					Map<String, ?> map = userPrefs.getAll();
					Iterator<String> iterator = map.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = String.valueOf(map.get(key));
						editor.putString(key, value);
					}
					editor.commit();

					// 【统计】注册
					Map<String, String> registerLogMap = new HashMap<String, String>();
					registerLogMap.put("channel",
							AppUtils.getChannel(getApplicationContext()));
					// Read from the freshly copied store, so this is the uid saved by step3, or ""
					// if the server sent none.
					registerLogMap.put("uid", sharedPreferences.getString(
							"uid", ""));
					com.e.a.g
							.a(RegisterThreeActivity.this, "register_success", registerLogMap);

					// This activity is not finished here and stays on the back stack under
					// NewMainActivity.
					Intent intent3 = new Intent(RegisterThreeActivity.this,
							NewMainActivity.class);
					intent3.putExtra("type", "register_login");
					startActivity(intent3);
					RegisterThreeActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);

				}
			}

			break;
		}

	}

	/**
	 * Seconds left in the resend countdown. Every failure path resets it to 60 together with
	 * removing the runnable.
	 */
	int countdown = 60;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When an activity started with request code 3 returns result 5, this screen passes result
		// 4 up to its caller and closes.
		if (requestCode == 3 && resultCode == 5) {
			setResult(4);
			finish();
		}
	}

	/**
	 * Both are built around this activity. countdownRunnable is posted on and removed from
	 * countdownHandler only.
	 */
	Handler countdownHandler = new RegisterThreeHandler(this);
	// 每秒执行一次的倒计时
	Runnable countdownRunnable = new RegisterThreeCountdownTask(this);

	/**
	 * One listener instance is shared by the phone and password fields.
	 */
	OnKeyListener keyListener = new RegisterThreeEnterKeyListener(this);

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 回退按钮
		case R.id.back:
			// The transition is overridden after finish so the screen slides out to the right.
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		// 清空手机输入框
		case R.id.clear_phone:
			phoneEdit.setText("");
			break;

		// 清空密码输入框
		case R.id.clear_password:
			passwordEdit.setText("");
			break;

		// 注册按钮
		case R.id.register:

			// Checks run in order: empty code, then empty password, then a password shorter than
			// 6. For example, "12345" is rejected and "123456" passes.
			String codeString = codeEdit.getText().toString();
			String passwordString = passwordEdit.getText().toString();

			if ("".equals(codeString)) {
				Toast.makeText(RegisterThreeActivity.this, "验证码为空",
						Toast.LENGTH_LONG).show();
			} else if ("".equals(passwordString)) {
				Toast.makeText(RegisterThreeActivity.this, "请输入密码",
						Toast.LENGTH_LONG).show();
			} else if (passwordString.length() < 6) {
				Toast.makeText(RegisterThreeActivity.this, "密码长度必须大于6位",
						Toast.LENGTH_LONG).show();
			} else {
				// The number saved by the last send-code click, or null if none was made; a null
				// is posted as it is.
				String mobileNumber = userPrefs.getString("mobile", null); // 手机号

				// The same encrypted form is stored locally and posted to the server.
				userPrefs.edit().putString("password", AppUtils.encrypt(passwordString)).commit();
				List<NameValuePair> postData = new ArrayList<NameValuePair>();
				postData.add(new BasicNameValuePair("sms_code", codeString));
				postData.add(new BasicNameValuePair("mobile", mobileNumber));
				postData.add(new BasicNameValuePair("password", AppUtils
						.encrypt(passwordString)));

				// The tag "register" matches the tag onUploadResult looks up for request code 27.
				MessageDialogFragment
						.newBuilder(RegisterThreeActivity.this,
								getSupportFragmentManager()).setMessage("正在注册手机号").setRequestCode(41)
						.setTitle("注册").setTag("register").show();
				setTheme(R.style.Theme_Transparent);
				HttpPostTask2 task = new HttpPostTask2("https://app.example/register/checkCode", postData, 27);
				task.setCallback(RegisterThreeActivity.this);
				task.execute();
			}

			break;
		case R.id.send_code:

			// Despite its name, this holds the phone number typed in.
			String passwordString2 = phoneEdit.getText().toString();
			if ("".equals(passwordString2)) {
				Toast.makeText(RegisterThreeActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
			} else {
				// 点击发送验证码，重新发送验证码
				if ("重新发送".equals(sendCodeButton.getText().toString())) {

					// The button label selects the path. Once the first send or any failure
					// handler has set the resend label, clicks go to smsResend with the stored
					// token instead of step3.
					List<NameValuePair> resendCode = new ArrayList<NameValuePair>();
					String resendCodeString = userPrefs.getString("resendToken",
							null);

					// No token means step3 never succeeded, so this screen returns result 5 and
					// closes.
					if (resendCodeString == null) {
						Toast.makeText(RegisterThreeActivity.this,
								"resendCode为空，请重新注册", Toast.LENGTH_LONG).show();
						setResult(5);
						finish();
					} else {

						// The number is saved before posting, so the register click submits the
						// number the code was last sent to.
						userPrefs.edit().putString("mobile", passwordString2)
								.commit();

						resendCode.add(new BasicNameValuePair("__form_hash",
								resendCodeString));
						resendCode.add(new BasicNameValuePair("mobile",
								passwordString2));

						MessageDialogFragment
								.newBuilder(RegisterThreeActivity.this,
										getSupportFragmentManager()).setMessage("正在发送验证码")
								.setRequestCode(40).setTitle("注册").setTag("check").show();
						setTheme(R.style.Theme_Transparent);
						HttpPostTask task = new HttpPostTask(
								"http://app.example/register/smsResend", resendCode,
								3);
						task.setCallback(RegisterThreeActivity.this);
						task.execute();

						// The button stays disabled until a failure handler re-enables it.
						sendCodeButton.setEnabled(false);
						sendCodeButton.setTextColor(getResources().getColor(
								R.color.ios_blue));
					}
				} else {

					// Profile values come from userPrefs with defaults "" and 0; company_id is
					// added to the form only when it is stored.
					String userNameString = userPrefs.getString(
							"user_nick_name", "");
					int sex = userPrefs.getInt("user_sex", 0);
					String company = userPrefs.getString("company", "");
					String companyId = userPrefs.getString("company_id", null);

					String deviceTokenStr = pushManager.getDeviceToken().toString();
					String clientId = userPrefs.getString("clientid", "");

					// An empty client id is replaced by "noClientId" and saved, so later sends
					// reuse the same value.
					if ("".equals(clientId)) {
						clientId = "noClientId";
						userPrefs.edit()
								.putString("clientid", "noClientId").commit();
					}

					userPrefs.edit().putString("mobile", passwordString2)
							.commit();

					List<NameValuePair> resendCode = new ArrayList<NameValuePair>();

					resendCode.add(new BasicNameValuePair("user_nick_name",
							userNameString));
					resendCode.add(new BasicNameValuePair("user_sex", String
							.valueOf(sex)));
					resendCode.add(new BasicNameValuePair("company", company));
					if (companyId != null) {
						resendCode.add(new BasicNameValuePair("company_id",
								companyId));
					}
					resendCode.add(new BasicNameValuePair("mobile",
							passwordString2));
					resendCode.add(new BasicNameValuePair("debug", "1"));
					resendCode.add(new BasicNameValuePair("deviceToken",
							deviceTokenStr));
					resendCode.add(new BasicNameValuePair("clientId", clientId));
					// city, province and user_avatar default to null and are added to the form
					// even when missing.
					resendCode.add(new BasicNameValuePair("city", userPrefs
							.getString("city", null)));
					resendCode
							.add(new BasicNameValuePair("province", userPrefs
									.getString("province", null)));
					resendCode
							.add(new BasicNameValuePair("user_avatar", userPrefs
									.getString("user_avatar", null)));

					MessageDialogFragment
							.newBuilder(RegisterThreeActivity.this,
									getSupportFragmentManager()).setMessage("正在发送验证码")
							.setRequestCode(40).setTitle("注册").setTag("check").show();
					setTheme(R.style.Theme_Transparent);
					HttpPostTask2 task = new HttpPostTask2(
							"http://app.example/register/step3", resendCode, 2);
					task.setCallback(RegisterThreeActivity.this);
					task.execute();

					// The label changes before the reply arrives, so a later click takes the
					// resend branch. Failure handlers set the same label and re-enable the button.
					sendCodeButton.setText("重新发送");
					sendCodeButton.setEnabled(false);
					sendCodeButton.setTextColor(getResources().getColor(
							R.color.ios_blue));
				}
			}

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);

		backButton = (TextView) findViewById(R.id.back);

		phoneEdit = (EditText) findViewById(R.id.input_phone);
		passwordEdit = (EditText) findViewById(R.id.input_password);
		codeEdit = (EditText) findViewById(R.id.input_code);
		clearPhoneIcon = (ImageView) findViewById(R.id.clear_phone);
		clearPasswordIcon = (ImageView) findViewById(R.id.clear_password);

		registerButton = (Button) findViewById(R.id.register);
		sendCodeButton = (Button) findViewById(R.id.send_code);

		// Every registration step shares this store with the callbacks above.
		userPrefs = getSharedPreferences("register_user_info",
				Context.MODE_PRIVATE);

		backButton.setOnClickListener(RegisterThreeActivity.this);
		clearPhoneIcon.setOnClickListener(RegisterThreeActivity.this);
		clearPasswordIcon.setOnClickListener(RegisterThreeActivity.this);
		registerButton.setOnClickListener(RegisterThreeActivity.this);
		sendCodeButton.setOnClickListener(RegisterThreeActivity.this);

		pushManager = new ActivityHelper(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zennotor.login.finish");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		loginReceiver = new RegisterThreeLogoutReceiver(this);
		smsReceiver = new RegisterThreeSmsReceiver(this);

		IntentFilter intentFilterForSms = new IntentFilter();
		intentFilterForSms.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority so this receiver gets the SMS broadcast before receivers with lower
		// priority.
		intentFilterForSms.setPriority(Integer.MAX_VALUE);

		registerReceiver(loginReceiver, intentFilter);
		registerReceiver(smsReceiver, intentFilterForSms);

		phoneEdit.addTextChangedListener(new RegisterThreeFirstTextWatcher(this));
		passwordEdit.addTextChangedListener(new RegisterThreeSecondTextWatcher(this));

		// Both clear icons start hidden.
		clearPhoneIcon.setVisibility(View.GONE);
		clearPasswordIcon.setVisibility(View.GONE);

		phoneEdit.setOnKeyListener(keyListener);
		passwordEdit.setOnKeyListener(keyListener);

	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers registered in onCreate, so they do not outlive this activity.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The slide-out transition is applied on every pause, not only when leaving through the
		// back button.
		RegisterThreeActivity.this.overridePendingTransition(
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		com.e.a.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

        // Touches that no view consumes reach this method. The keyboard of the focused field is
        // hidden, then default handling runs.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
	}

}
