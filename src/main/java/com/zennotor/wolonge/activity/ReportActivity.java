/*
 * Reports a feed item: the tag of the checked radio button is posted as the reason type with the
 * "feed_id" and "uid" intent extras, and onObject turns the response into a toast. A custom
 * toolbar in the action bar supplies the title and back button.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.listener.ResultCallback;

public class ReportActivity extends SwipeBackActivity implements OnClickListener, ResultCallback {
	/**
	 * Each radio button carries its report type as a String tag.
	 */
	private RadioGroup reasonGroup;
	@Override
	public final void onObject(int key, Object obj) {
		// Null fails; a Boolean of either value counts as success and closes the screen; any other
		// type fails.
		if(obj == null) Toast.makeText(ReportActivity.this, "举报失败", Toast.LENGTH_LONG).show();
		else if(obj instanceof Boolean){
			Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else{
			Toast.makeText(ReportActivity.this, "举报失败", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_action_report:{
			Intent intent = getIntent();
			String feedId = intent.getStringExtra("feed_id");
			String userId = intent.getStringExtra("uid");
			// Both extras must be present and non-empty; otherwise a toast is shown and nothing is
			// posted.
			if(feedId==null||"".equals(feedId)||userId==null||"".equals(userId)){
				Toast.makeText(this, "该信息已被删除，或用户不存在", Toast.LENGTH_LONG).show();
				break;
			}
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			int radioButtonId = reasonGroup.getCheckedRadioButtonId();
			// The checked button is looked up by id, and its tag becomes the "type" value.
			View btn = findViewById(radioButtonId);
			String type = (String)btn.getTag();
			pairs.add(new BasicNameValuePair("feed_id", feedId));
			pairs.add(new BasicNameValuePair("uid", userId));
			pairs.add(new BasicNameValuePair("type", type));
			// Key 52 comes back to onObject, which does not check the key.
			HttpPostTask task = new HttpPostTask("http://api.example/block/send", pairs, 52);
			task.setCallback(this);
			task.execute();
		}break;
		case R.id.btn_back:{
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		reasonGroup = (RadioGroup)findViewById(R.id.report_reason_group);
		findViewById(R.id.btn_action_report).setOnClickListener(this);
		ActionBar actionBar = getActionBar();
		// Without an action bar, the toolbar and its back button are not created.
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.FILL_PARENT);
			View v = LayoutInflater.from(this).inflate(R.layout.toolbar, null);
			TextView backButton = (TextView)v.findViewById(R.id.btn_back);
			TextView titleView = (TextView)v.findViewById(R.id.tip_textview);
			// Back clicks go to onClick's btn_back case.
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("举报这条内容");
			backButton.setText("返回");
			getActionBar().setCustomView(v, params);
		}
	}
}
