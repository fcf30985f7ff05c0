/*
 * Lets the user change a password by entering the old one and the new one twice. The action bar's
 * right text runs the checks in onClick. If they pass, it posts the three values through
 * HttpPostTask2 with task code 31, and the task reports back to onUploadResult with that same
 * code. Each input has a clear icon and its own text watcher. The screen closes through the back
 * text or a swipe from the left edge.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask2;

public class SettingPwdActivity extends SwipeBackActivity implements View.OnClickListener,
		ResultCallback2{

	EditText oldPasswordInput;
	ImageView clearOldButton;
	EditText newPasswordInput;
	ImageView clearNewButton;
	EditText confirmPasswordInput;
	ImageView clearConfirmButton;
	private SwipeBackLayout swipeBackLayout;
	
	/**
	 * Only code 31 is handled, the code given to the task in onClick. Any non-null result counts
	 * as success and closes the screen. A null result shows a failure toast and leaves the inputs
	 * filled for another try.
	 */
	@Override
	public final void onUploadResult(int taskCode, Object result) {

		switch (taskCode) {
		case 31:
			if (result != null) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_left:
			finish();
			break;
		// The checks run in a fixed order: the old, new and confirmation fields must each be
		// non-empty, and then the two new entries must match. Each failed check shows one toast
		// and breaks out, so no request is sent.
		case R.id.region_right_text:
			String oldPassword = oldPasswordInput.getText().toString();
			String newPassword = newPasswordInput.getText().toString();
			String newPassword2 = confirmPasswordInput.getText().toString();
			if ("".equals(oldPassword)) {
				Toast.makeText(SettingPwdActivity.this, "请输入旧密码", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if ("".equals(newPassword)) {
				Toast.makeText(SettingPwdActivity.this, "请输入新密码", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if ("".equals(newPassword2)) {
				Toast.makeText(SettingPwdActivity.this, "请确认新密码", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if (!newPassword2.equals(newPassword)) {
				Toast.makeText(SettingPwdActivity.this, "两次输入的密码不匹配", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// Each of the three values is passed through AppUtils.encrypt separately before it is
			// added as a form field.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("oldPassword", AppUtils
					.encrypt(oldPassword)));
			params.add(new BasicNameValuePair("newPassword", AppUtils
					.encrypt(newPassword)));
			params.add(new BasicNameValuePair("newPassword2", AppUtils
					.encrypt(newPassword2)));
			HttpPostTask2 task = new HttpPostTask2("https://app.example/profile/setNewPassword",
					params, 31);
			task.setCallback(this);
			task.execute();
			break;
		case R.id.imgv_clear1:
			oldPasswordInput.setText("");
			break;
		case R.id.imgv_clear2:
			newPasswordInput.setText("");
			break;
		case R.id.imgv_clear3:
			confirmPasswordInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_password);

		oldPasswordInput = (EditText) findViewById(R.id.edtxt_input1);
		clearOldButton = (ImageView) findViewById(R.id.imgv_clear1);
		newPasswordInput = (EditText) findViewById(R.id.edtxt_input2);
		clearNewButton = (ImageView) findViewById(R.id.imgv_clear2);
		confirmPasswordInput = (EditText) findViewById(R.id.edtxt_input3);
		clearConfirmButton = (ImageView) findViewById(R.id.imgv_clear3);
		// All three clear icons share this activity as their listener, and onClick tells them
		// apart by view id.
		clearOldButton.setOnClickListener(this);
		clearNewButton.setOnClickListener(this);
		clearConfirmButton.setOnClickListener(this);
		oldPasswordInput.addTextChangedListener(new SettingPwdFirstWatcher(this));
		newPasswordInput.addTextChangedListener(new SettingPwdSecondWatcher(this));
		confirmPasswordInput.addTextChangedListener(new SettingPwdThirdWatcher(this));
		
		swipeBackLayout = getSwipeBackLayout();
	    // Only a swipe that starts at the left edge triggers swipe-back.
	    swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			LayoutInflater li = LayoutInflater.from(this);
			View costumeView = li.inflate(R.layout.layout_actionbar, null);
			TextView leftbar = (TextView) costumeView
					.findViewById(R.id.region_left);
			TextView barText = (TextView) costumeView
					.findViewById(R.id.region_middle);
			TextView rightbar = (TextView) costumeView
					.findViewById(R.id.region_right_text);
			barText.setVisibility(View.VISIBLE);
			leftbar.setOnClickListener(this);
			leftbar.setVisibility(View.VISIBLE);
			rightbar.setVisibility(View.VISIBLE);
			barText.setText("修改密码");
			rightbar.setText("确定");
			leftbar.setText("返回");
			// The right text acts as the submit button and is handled by the region_right_text
			// case in onClick.
			rightbar.setOnClickListener(this);
			this.getActionBar().setCustomView(costumeView, layout);
		}
	}
}
