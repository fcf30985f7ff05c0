/*
 * Runs a password-reset screen: the user enters a phone number, asks for an SMS verification code,
 * then submits that code with a new password typed twice. Every tap goes through one onClick
 * switch, which checks the input, shows a progress dialog tagged "code" or "pwd", and starts an
 * asynchronous POST labelled with a numeric request code. Results come back through the two
 * callback methods, which find the dialog by the same tag, dismiss it, and branch on the request
 * code. Shared state is the phone number captured at send time, the "register_user_info"
 * preferences, and a Handler-driven resend countdown that onDestroy cancels along with both
 * broadcast receivers.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.ActivityHelper;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.tracking.agent.PageTrackAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangPwdActivity extends SwipeBackActivity implements View.OnClickListener,ResultCallback,ResultCallback2{
	private TextView backButton;
	ImageView clearPasswordButton;
	ImageView clearPhoneButton;
	ImageView clearConfirmButton;
	EditText passwordInput;
	EditText phoneInput;
	EditText confirmInput;
	EditText codeInput;
	private TextView submitButton;
	Button sendCodeButton;
	private SharedPreferences prefs;
	private ActivityHelper activityHelper;
	private ChangPwdBroadcastReceiver finishReceiver;
	private SmsCodeReceiver smsReceiver;
	private SwipeBackLayout swipeBackLayout;
	/**
	 * Set only when the send-code button is tapped, so the reset request uses the number the code
	 * went to, even if the phone field changes later; it stays null if no code was requested on
	 * this screen.
	 */
	private String phoneNumber;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back_btn:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;

		case R.id.send_code_button:
			phoneNumber = phoneInput.getText().toString();
			// Only an exactly empty field is rejected; a value of spaces passes and is sent as is.
			if("".equals(phoneNumber)){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			}else{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", phoneNumber));
				// The "code" tag is how onObject and onUploadResult find this dialog again to
				// dismiss it.
				MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
						.setMessage("正在发送验证码").setRequestCode(40).setTitle("发送验证码").setTag("code").setNotCancelableOnTouchOutside().show();
				this.setTheme(R.style.MaterialTheme);
				// Request code 40 is handed back to the callback and matches case 40 in onObject.
				HttpPostTask postTask = new HttpPostTask("http://api.example/register/forgetPassword", params, 40);
				postTask.setCallback(this);
				postTask.execute();
				// The button is disabled at once and the first countdown tick is posted one second
				// later, which stops repeat sends while the request is in flight.
				sendCodeButton.setText("重新发送");
				sendCodeButton.setEnabled(false);
				handler.postDelayed(countdownRunnable, 1000);
				sendCodeButton.setTextColor(getResources().getColor(R.color.base_gray));
			}
			break;	
		case R.id.confirm_button:
			String code = codeInput.getText().toString();
			String password = passwordInput.getText().toString();
			String confirm = confirmInput.getText().toString();
			if("".equals(code)){
				Toast.makeText(this, "验证码为空", Toast.LENGTH_LONG).show();
			}else if("".equals(password)){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			}else if(password.length()<6){
				Toast.makeText(this, "密码长度必须大于6位", Toast.LENGTH_LONG).show();
			}else if("".equals(confirm)){
				Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
			}else if(!password.equals(confirm)){
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
			}else{
				// The phone number and encrypted password are committed to preferences before the
				// request is sent, so they are stored whatever the server answers.
				Editor editor = prefs.edit();
				editor.putString("mobile", phoneNumber).putString("password", AppUtils.encrypt(password));
				editor.commit();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("code", code));
				params.add(new BasicNameValuePair("mobile",phoneNumber));
				// Both password fields are encrypted the same way; by this point they are equal,
				// so both parameters carry the same encrypted value.
				params.add(new BasicNameValuePair("password", AppUtils.encrypt(password)));
				params.add(new BasicNameValuePair("password_repeat", AppUtils.encrypt(confirm)));
				MessageDialogFragment.newBuilder(this, getSupportFragmentManager())
						.setMessage("正在修改").setRequestCode(40).setTitle("修改密码").setTag("pwd").setNotCancelableOnTouchOutside().show();
				this.setTheme(R.style.MaterialTheme);
				// Request code 29 routes the answer to case 29 in onUploadResult, which dismisses
				// the "pwd" dialog.
				HttpPostTask2 postTask = new HttpPostTask2("https://api.example/register/resetPassword", params,
						29);
				postTask.setCallback(this);
				postTask.execute();
			}
			break;
		case R.id.clear_phone_input:
			phoneInput.setText("");
			break;
		case R.id.clear_password_input:
			passwordInput.setText("");
			break;
		case R.id.clear_confirm_input:
			confirmInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		backButton = (TextView) findViewById(R.id.actionbar_back_btn);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		confirmInput = (EditText) findViewById(R.id.password_confirm_input);
		codeInput = (EditText) findViewById(R.id.seccess_code_input);
		clearPhoneButton = (ImageView) findViewById(R.id.clear_phone_input);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password_input);
		clearConfirmButton = (ImageView) findViewById(R.id.clear_confirm_input);
		sendCodeButton = (Button) findViewById(R.id.send_code_button);
		submitButton = (TextView) findViewById(R.id.confirm_button);
		// Mode 0 is MODE_PRIVATE; these are the same preferences the callbacks read and write.
		prefs = getSharedPreferences("register_user_info", 0);
		
		backButton.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		activityHelper = new ActivityHelper(this);
		// The finish receiver listens for the login-finish action and for incoming SMS, while the
		// SMS receiver gets its own filter at the highest priority so it sees the message before
		// lower-priority receivers.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.login.finish");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		finishReceiver = new ChangPwdBroadcastReceiver(this);
		smsReceiver = new SmsCodeReceiver(this);
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		receiverFilter.setPriority(Integer.MAX_VALUE);// 高优先级
		this.registerReceiver(finishReceiver, filter);
		this.registerReceiver(smsReceiver, receiverFilter);
		// The three clear buttons start hidden below; these watchers are attached to the fields
		// each clear button empties.
		phoneInput.addTextChangedListener(new OldPwdTextWatcher(this));
		passwordInput.addTextChangedListener(new NewPwdTextWatcher(this));
		confirmInput.addTextChangedListener(new ConfirmPwdTextWatcher(this));
		clearPhoneButton.setVisibility(View.GONE);
		clearPasswordButton.setVisibility(View.GONE);
		clearConfirmButton.setVisibility(View.GONE);
		// Only the phone and password fields get the key listener; the confirm and code fields do
		// not.
		phoneInput.setOnKeyListener(keyListener);
		passwordInput.setOnKeyListener(keyListener);
		
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void onDestroy() {
		// Each receiver registered in onCreate is unregistered here, and removing the pending
		// countdown tick keeps it from running against a destroyed activity.
		this.unregisterReceiver(finishReceiver);
		this.unregisterReceiver(smsReceiver);
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair request 3 / result 5 is acted on: this screen passes result 4 back to its
		// caller and closes.
		if(requestCode==3&&resultCode==5){
			setResult(4);
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The slide transition is applied on every pause, not only when the back button is tapped.
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}

	// Seconds left before the code can be sent again
	int countdownSeconds = 60;

	/**
	 * Field initializers run during construction, before onCreate, and each helper is given this
	 * activity.
	 */
	View.OnKeyListener keyListener = new PwdEnterKeyListener(this);
	
	Handler handler = new ChangPwdHandler(this);
	
	Runnable countdownRunnable = new PwdCountdownRunnable(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach here, so tapping empty space hides the soft keyboard
		// of whichever field has focus.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onUploadResult(int code, Object result) {
		MessageDialogFragment prev;
		// Branches on the request code the finished task reports; the branches differ only in how
		// they read the result object.
		switch (code) {
		case 2:
			prev = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("code");
			if (prev != null) {
				prev.dismiss();
			}
			// On failure or a Boolean result the countdown is stopped, reset to 10, and the button
			// is re-enabled, so the user can retry at once.
			if(result==null){
				countdownSeconds = 10;
				handler.removeCallbacks(countdownRunnable);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("重新发送");
				Toast.makeText(this, "请求数据失败", Toast.LENGTH_LONG).show();
			}else if(result instanceof Boolean){
				countdownSeconds = 10;
				handler.removeCallbacks(countdownRunnable);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText("重新发送");
				Toast.makeText(this, "手机号已被注册", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
				// A successful result must be an Object[] with the resend token at index 0 and a
				// PersonalInfoBean at index 1; any other shape throws a ClassCastException.
				Object[] results = (Object[]) result;
				String resendToken = (String) results[0];
				PersonalInfoBean bean = (PersonalInfoBean) results[1];
				Editor editor = prefs.edit();
				editor.putString("resendToken", resendToken);
				// Each field is copied only when it is non-null and non-empty, so a blank server
				// value leaves the stored value unchanged.
				if (bean.getActive() != null && !"".equals(bean.getActive())) {
					editor.putString("active", bean.getActive());
				}
				if (bean.getAddTime() != null && !"".equals(bean.getAddTime())) {
					editor.putString("add_time", bean.getAddTime());
				}
				if (bean.getClientId() != null && !"".equals(bean.getClientId())) {
					editor.putString("clientId", bean.getClientId());
				}
				if (bean.getCompany() != null && !"".equals(bean.getCompany())) {
					editor.putString("company", bean.getCompany());
				}
				if (bean.getDeviceToken() != null && !"".equals(bean.getDeviceToken())) {
					editor.putString("deviceToken", bean.getDeviceToken());
				}
				if (bean.getEmail() != null && !"".equals(bean.getEmail())) {
					editor.putString("email", bean.getEmail());
				}
				if (bean.getUserId() != null && !"".equals(bean.getUserId())) {
					editor.putString("id", bean.getUserId());
				}
				if (bean.getIndustry() != null && !"".equals(bean.getIndustry())) {
					editor.putString("industry", bean.getIndustry());
				}
				if (bean.getIp() != null && !"".equals(bean.getIp())) {
					editor.putString("ip", bean.getIp());
				}
				if (bean.getIsDel() != null && !"".equals(bean.getIsDel())) {
					editor.putString("is_del", bean.getIsDel());
				}
				if (bean.getLastUpdateTime() != null && !"".equals(bean.getLastUpdateTime())) {
					editor.putString("last_update_time", bean.getLastUpdateTime());
				}
				if (bean.getMobile() != null && !"".equals(bean.getMobile())) {
					editor.putString("mobile", bean.getMobile());
				}
				if (bean.getSmsCode() != null && !"".equals(bean.getSmsCode())) {
					editor.putString("sms_code", bean.getSmsCode());
				}
				if (bean.getUid() != null && !"".equals(bean.getUid())) {
					editor.putString("uid", bean.getUid());
				}
				editor.commit();
			}
			break;
		case 27:
			if(result==null){
				Toast.makeText(this, "请求失败，请重试", Toast.LENGTH_LONG).show();
			}else{
				String token = (String) result;
				// Any token containing "fail" is treated as an error message; for example "failBad
				// code" is shown as "Bad code".
				if(token.contains("fail")){
					Toast.makeText(this, token.replace("fail", ""), Toast.LENGTH_LONG).show();
				}else{
					prefs.edit().putString("loginToken", token).commit();
					SharedPreferences userPrefs = getSharedPreferences("pre_user_info", 0);
					Editor editor = userPrefs.edit();
					// The target file is cleared first, so after the loop "pre_user_info" mirrors
					// "register_user_info" exactly, including the new loginToken.
					editor.clear();
					Map<String, ?> loginInfoMap = prefs.getAll();
					Set<String> keySet = loginInfoMap.keySet();
					for(String key : keySet){
						// String.valueOf turns non-string preference values into text, so booleans
						// and numbers are copied as strings.
						editor.putString(key, String.valueOf(loginInfoMap.get(key)));
					}
					editor.commit();
					startActivity(new Intent(this, NewMainActivity.class));
					setResult(4);
					sendBroadcast(new Intent("com.zennotor.login"));
				}
			}
			break;
		case 29:
			prev = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("pwd");
			if (prev != null) {
				prev.dismiss();
			}
			// Any non-null result counts as success; only null is reported as a failure.
			if (result != null) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
				this.finish();
			}else{
				Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onObject(int code, Object result) {
		MessageDialogFragment prev;
		switch (code) {
		// Matches the request code 40 sent with the verification-code request; any non-null result
		// is reported as sent.
		case 40:
			prev = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("code");
			if (prev != null) {
				prev.dismiss();
			}
			if(result==null){
				Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
