/*
 * Composes and sends a notice to one user. onCreate reads the target uid and name from the "id"
 * and "name" extras, prefills the input and titles the action bar with the name. The confirm
 * button posts to_uid and content while a non-cancelable progress dialog tagged "exite" shows.
 * onObject closes that dialog, then toasts failure on a null reply, or toasts success and
 * finishes.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;
import com.stats.agent.PageTrackAgent;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExciteActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {
	private TextView contentInput;
	private String targetName;
	private String targetUid;
	private SwipeBackLayout swipeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);

		contentInput = (TextView) findViewById(R.id.reply_input);
		
		Intent rquestIntent = getIntent();
		// finish only marks the activity to close. onCreate still runs to the end, with both
		// target fields left null.
		if(null == rquestIntent) {
			finish();
		} else {
			targetUid = rquestIntent.getStringExtra("id");
			targetName = rquestIntent.getStringExtra("name");
		}	
		
		//设置滑动返回
		swipeLayout = getSwipeBackLayout();
		
		// Swipe-back is tracked from the left edge only.
		swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		// The input is prefilled with the target name followed by the notify_user string, so
		// sending it unchanged still has content.
		String defaultText = targetName + getString(R.string.notify_user);
		
		contentInput.setText(defaultText);
		contentInput.requestFocus();
		
		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
			
			ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			View mView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
			TextView triggerText = (TextView) mView.findViewById(R.id.back_btn);
			TextView containerText = (TextView) mView.findViewById(R.id.cont_nav_container);
			TextView releaseBtn = (TextView) mView.findViewById(R.id.update_nav_btn);
			
			
			triggerText.setOnClickListener(this);
			triggerText.setVisibility(View.VISIBLE);
			containerText.setVisibility(View.VISIBLE);
			releaseBtn.setVisibility(View.VISIBLE);
			
			containerText.setText("通知" + targetName);
			releaseBtn.setText("确定");
			triggerText.setText("返回");
			releaseBtn.setOnClickListener(this);
			
			getActionBar().setCustomView(mView, mLayoutParams);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The slide transition is applied on every pause, not only when the activity finishes.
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
	public final void onObject(int requestCode, Object result) {
		// 关闭进度对话框
		MessageDialogFragment mDialogFragment = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("exite");
		if (null != mDialogFragment) {
			mDialogFragment.dismissAllowingStateLoss();
		}

		// Only null counts as failure, and in that case the screen stays open so the user can send
		// again.
		if (null == result) {
			Toast.makeText(this, "通知失败", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "通知成功",
					Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
 		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.update_nav_btn:

			String msg = contentInput.getText().toString();
			
			// Only an exactly empty string is rejected; whitespace-only text is sent.
			if("".equals(msg)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
				return;
			}

			// 弹出进度消息
			MessageDialogFragment.newBuilder(this,
					getSupportFragmentManager()).setMessage("正在通知")
					.setRequestCode(40).setTag("exite")
					.setNotCancelable().show();
			setTheme(R.style.AppBaseTheme);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("to_uid", targetUid));
			params.add(new BasicNameValuePair("content", msg));

			String url = "http://api.example/notice/stimulateUser";
			// onObject ignores the request code, so any reply dismisses the non-cancelable
			// dialog, which has no other way to close.
			HttpPostTask postTask = new HttpPostTask(url, params, 43);
			postTask.setCallback(this);
			postTask.execute();

			break;
		}
	}
}
