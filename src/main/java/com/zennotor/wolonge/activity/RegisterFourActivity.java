/*
 * Final registration step: the SMS code the user types is posted together with the mobile number
 * saved in the "register_user_info" prefs. A result tagged 27 carries the login token. It is
 * saved, every register pref is copied into "pre_user_info", NewMainActivity is opened, and this
 * screen finishes with result 5. Resend posts the stored resendToken and mobile under code 3,
 * which onObject ignores.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterFourActivity extends Activity implements View.OnClickListener,
		ResultCallback {
	/* 返回按钮 */
	private TextView backButton;
	/* 验证码输入框 */
	EditText codeInput;
	/* 清除验证码 */
	ImageView clearButton;
	/* 重发验证码 */
	private TextView resendButton;
	/* 下一步！ */
	private Button nextButton;
	/*
	 * 注册用户信息
	 */
	private SharedPreferences prefs;

	@Override
	public final void onObject(int code, Object object) {
		// A null object returns before any code is checked, so no result code acts on it.
		if (object == null) {
			return;
		}
		switch (code) {
		case 27:
			/*
			 * 保存返回的LoginToken。
			 */
			prefs.edit()
					.putString("loginToken",
							String.valueOf((String) object)).commit();
			
			/*
			 * 设置个人信息
			 */
			SharedPreferences shared = getSharedPreferences("pre_user_info",
					Context.MODE_PRIVATE);
			// Clearing first makes "pre_user_info" hold exactly the register prefs and nothing
			// left over from earlier.
			SharedPreferences.Editor shareEditor = shared.edit();
			shareEditor.clear();
			// The token was committed just above, so getAll already includes it and it is copied
			// too.
			Map<String, ?> maps = prefs.getAll();
			for (String key : maps.keySet()) {
				// Every value is stored as a string through valueOf, so a boolean true becomes
				// "true".
				shareEditor.putString(key, String.valueOf(maps.get(key)));
			}
			shareEditor.commit();
			
			
			/*
			 * 回到Main页面
			 */
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			// The result is set before finish so the calling activity receives 5.
			setResult(5);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.clear_verify_code_button:
			codeInput.setText("");
			break;
		case R.id.resend_button:
			/*
			 * 从全局获取Hash和mobile属性
			 */
			List<NameValuePair> paramsResent = new ArrayList<NameValuePair>();
			String resendHash = prefs.getString("resendToken", null);
			String mobile = prefs.getString("mobile", null);
			// With no resend hash stored, the request is skipped, result 5 is set and the screen
			// closes.
			if (resendHash == null) {
				Toast.makeText(this, "resendCode为空，请重新注册", Toast.LENGTH_LONG)
						.show();
				setResult(5);
				finish();
				break;
			}
			paramsResent.add(new BasicNameValuePair("__form_hash", resendHash));
			paramsResent.add(new BasicNameValuePair("mobile", mobile));
			HttpPostTask resendTask = new HttpPostTask(
					"http://app.example/register/smsResend", paramsResent, 3);
			resendTask.setCallback(this);
			resendTask.execute();
			break;
		case R.id.next_button:
			String verifyCode = codeInput.getText().toString();
			// Only an exactly empty string is rejected, so input made only of spaces is still
			// sent.
			if ("".equals(verifyCode)) {
				Toast.makeText(this, "验证码为空", Toast.LENGTH_LONG).show();
				return;
			}
			/*
			 * 获取全局的手机号码，和得到的验证码进行HTTP请求，如果成功请进入主页！
			 */
			String phone = prefs.getString("mobile", null);
			List<NameValuePair> paramsSure = new ArrayList<NameValuePair>();
			paramsSure.add(new BasicNameValuePair("sms_code", verifyCode));
			paramsSure.add(new BasicNameValuePair("mobile", phone));
			// Request code 27 is the one case onObject handles.
			HttpPostTask verifyTask = new HttpPostTask(
					"https://app.example/register/checkCode", paramsSure,
					27);
			verifyTask.setCallback(this);
			verifyTask.execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_four);

		backButton = (TextView) findViewById(R.id.back_button);
		codeInput = (EditText) findViewById(R.id.verify_code_input);
		clearButton = (ImageView) findViewById(R.id.clear_verify_code_button);
		resendButton = (TextView) findViewById(R.id.resend_button);
		nextButton = (Button) findViewById(R.id.next_button);
		prefs = getSharedPreferences("register_user_info", Context.MODE_PRIVATE);

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		codeInput.addTextChangedListener(new RegisterFourTextWatcher(this));
		// The clear button starts hidden until the text watcher acts on input.
		clearButton.setVisibility(View.GONE);
	}
}
