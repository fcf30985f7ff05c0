/*
 * Edits one text value chosen by the "type" extra: 1 sends a nickname, 2 a job, and 3 a remark
 * name for another user given by "uid". onCreate sets the hint, the titles and, for types 1 and 3,
 * a CharLimitFilter of 12 with this activity as its listener. onClick rejects empty input and
 * posts to a per-type endpoint with request codes 3, 4 and 32. onUploadResult dispatches first on
 * editType and then on the request code. Types 1 and 2 return the new value through setResult,
 * while type 3 also broadcasts it with the action com.zennotor.update.nickname.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.input.LimitListener;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.analytics.tracking.PageTrackAgent;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 昵称编辑界面
 *
 */
public class ChangeNameActivity extends SwipeBackActivity implements
		View.OnClickListener, ResultCallback2, LimitListener {

	private TextView titleView;
	private TextView labelView;

	private EditText nameInput;
	private SwipeBackLayout swipeLayout;

	/**
	 * Read once from the "type" extra, defaulting to 1, and shared by onCreate, onClick and
	 * onUploadResult. For values other than 1 to 3, confirm sends nothing.
	 */
	private int editType;

	private SharedPreferences userPrefs;
	/**
	 * Captured in onClick and reused in onUploadResult, so it holds the text that was sent even if
	 * the field changes while the request runs.
	 */
	private String newValue;
	/**
	 * uid and targetId are read from the intent only for type 3 and stay null otherwise.
	 */
	private String uid;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		titleView = (TextView) findViewById(R.id.edit_nickname_title_label);
		labelView = (TextView) findViewById(R.id.edit_nickname_prefix);
		nameInput = (EditText) findViewById(R.id.edit_nickname_input);
		userPrefs = getSharedPreferences("pre_user_info",
				MODE_PRIVATE);
		Intent intent = getIntent();

		editType = intent.getIntExtra("type", 1);

	
		// Only types 1 and 3 get the length filter; type 2 input is not limited here. setFilters
		// replaces any filters the layout defined.
		if (editType == 1) {
			CharLimitFilter inputFilter = new CharLimitFilter(12);
			inputFilter.setListener(this);
			InputFilter[] filters = { inputFilter };
			nameInput.setFilters(filters);
		} else if (editType == 2) {
			// Type 2 hides the prefix label and swaps in the job hint and title.
			labelView.setVisibility(View.GONE);
			nameInput.setHint(getString(R.string.job_hint));
			titleView.setText(getString(R.string.job_label));
		} else if (editType == 3) {
			labelView.setVisibility(View.GONE);
			nameInput.setHint(getString(R.string.shortcut_hint));
			// Type 3 hides the in-page title, leaving the action bar title as the only label.
			titleView.setVisibility(View.GONE);
			CharLimitFilter inputFilter = new CharLimitFilter(12);
			inputFilter.setListener(this);
			InputFilter[] filters = { inputFilter };
			nameInput.setFilters(filters);
			uid = getIntent().getStringExtra("uid");
			targetId = getIntent().getStringExtra("id");
		}
		swipeLayout = getSwipeBackLayout();// 控件全局性设置
		swipeLayout.setEdgeTrackingEnabled(swipeLayout.EDGE_LEFT);
		ActionBar actionbar = getActionBar();
		if (actionbar != null) {
			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setDisplayShowCustomEnabled(true);
			actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1,
					-1);

			View actionbarView = LayoutInflater.from(this).inflate(
					R.layout.actionbar_customview, null);
			TextView back_action = (TextView) actionbarView
					.findViewById(R.id.back_action_button);
			TextView title = (TextView) actionbarView
					.findViewById(R.id.actionbar_title);
			TextView button = (TextView) actionbarView
					.findViewById(R.id.add_button);

			back_action.setOnClickListener(this);

			back_action.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			back_action.setText("返回");
			button.setText("确定");
			button.setOnClickListener(this);
			title.setText("修改昵称");
			// The nickname title set above is the default, and it is overridden for types 2 and 3.
			if (editType == 2) {
				title.setText(getString(R.string.change_job));
			} else if (editType == 3) {
				title.setText(getString(R.string.shortcut));
			}
			getActionBar().setCustomView(actionbarView, layoutParams);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}

	@Override
	public void onLimitReached() {
		// The message describes the 12-unit limit as 6 Chinese or 12 English characters.
		Toast.makeText(this, "最多能输入6个中文字符，12个英文字符", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_action_button:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.add_button:
			newValue = nameInput.getText().toString();
			// Only an exactly empty string is rejected. Whitespace-only text is sent as is.
			if ("".equals(newValue)) {
				Toast.makeText(ChangeNameActivity.this, "名字不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			switch (editType) {
			case 1:
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Types 1 and 2 identify the user by the stored mobile number, while type 3 names
				// the other user by uid instead.
				params.add(new BasicNameValuePair("mobile", userPrefs.getString(
						"mobile", null)));
				params.add(new BasicNameValuePair("user_nick_name", newValue));
				// Request code 3 is the one onUploadResult expects for type 1. Codes 4 and 32 play
				// the same role for types 2 and 3, and the "change_name" dialog is closed only
				// when the code matches.
				HttpPostTask2 httpTask = new HttpPostTask2(
						"http://api.example/profile/editUserNickName", params,
						3);
				httpTask.setCallback(this);
				httpTask.execute();
				AppUtils.showProgressDialog(this, "正在修改", "change_name");
				break;
			case 2:
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("mobile", userPrefs.getString(
						"mobile", null)));
				params2.add(new BasicNameValuePair("job", newValue));
				HttpPostTask2 httpTask2 = new HttpPostTask2(
						"http://api.example/profile/editUserJob", params2,
						4);
				httpTask2.setCallback(this);
				httpTask2.execute();
				AppUtils.showProgressDialog(this, "正在修改", "change_name");
				break;
			case 3:
				newValue = nameInput.getText().toString();
				if("".equals(newValue)) {
					Toast.makeText(this, "名字不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				List<NameValuePair> params3 = new ArrayList<NameValuePair>();
				params3.add(new BasicNameValuePair("be_remark_uid", uid));
				params3.add(new BasicNameValuePair("remark_name", newValue));
				
				HttpPostTask2 httpTask3 = new HttpPostTask2(
						"http://api.example/profile/setRemarkName", params3,
						32);
				httpTask3.setCallback(this);
				httpTask3.execute();
				AppUtils.showProgressDialog(this, "正在修改", "change_name");
			default:
				break;
			}

			break;
		default:
			break;

		}

	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {
		// Dispatches on editType first, so a reply is handled only when its request code belongs
		// to the current type.
		switch (editType) {
		case 1:
			switch (requestCode) {
			case 3:
				// For any result other than "success" (ignoring case), the dialog closes and the
				// screen stays open with no message.
				AppUtils.dismissProgressDialog(this, "change_name");
				// 修改昵称请求
				if (result != null
						&& "success".equalsIgnoreCase(result.toString())) {
					// 返回资料编辑界面，将新昵称传递回去
					Intent intent = new Intent();
					intent.putExtra("new_user_name", newValue);
					// Result code 7 marks a nickname reply; the job reply uses 8.
					setResult(7, intent);
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
				break;

			default:
				break;
			}
			break;
		
		case 2:
			switch (requestCode) {
			case 4:
				AppUtils.dismissProgressDialog(this, "change_name");
				if (result != null
						&& "success".equalsIgnoreCase(result.toString())) {
					Intent intent = new Intent();
					intent.putExtra("job", newValue);
					// Type 2 reports with result code 8 under the key "job".
					setResult(8, intent);
					finish();
				}
			}
			break;
		case 3:
			switch (requestCode) {
			case 32:
				AppUtils.dismissProgressDialog(this, "change_name");
				// Type 3 expects an Integer result: null means a network error, 0 success and -1
				// failure. Any other value just closes the dialog.
				if(result == null) {
					Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
					return;
				}
				if((Integer)result == 0) {
					nameInput.setText("");
					Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
					// The same Intent is both broadcast and returned with RESULT_OK. "id" and
					// "uid" are added only when present, and "nick_name" always carries the sent
					// value.
					Intent intent = new Intent("com.zennotor.update.nickname");
					if(targetId != null) {
						intent.putExtra("id", targetId);
					}
					
					if(uid != null) {
						intent.putExtra("uid", uid);
					}
					
					intent.putExtra("nick_name", newValue);
					this.sendBroadcast(intent);
					setResult(RESULT_OK, intent);
					finish();
				} else if((Integer)result == -1){
					Toast.makeText(this, "修改失败", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		default:
			break;
		}

	}

	// 点击输入框以外的空白处隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only receives touches that child views did not consume, so taps on the
		// input itself do not reach this code.
		View v = getCurrentFocus();
		if (v != null) {

			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		return super.onTouchEvent(event);
	}

}
