/*
 * Lets the user change their company: typing in the company field drives paged suggestion searches
 * whose results fill a selectable list. The confirm button in a custom action bar posts the
 * entered name, plus the company id when a suggestion was tapped, together with the mobile number
 * from pre_user_info. Search results arrive in onObject and the edit result in onUploadResult,
 * each routed by the numeric code its task was built with. suggestOffset and searching are shared
 * by requestSuggestions, onObject and the scroll listener, so results are paged one request at a
 * time.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.adapter.CompanyAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.tracking.agent.PageTrackAgent;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeCompanyActivity extends SwipeBackActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,ResultCallback,ResultCallback2{
	private ListView suggestList;
	public EditText companyInput;
	private SharedPreferences prefs;
	TextView suggestHint;
	CompanyAdapter companyAdapter;
	private String companyName;
	/**
	 * Set by tapping a suggestion; while it is non-null, its company id is added to the edit
	 * request.
	 */
	public SessionInfo selectedCompany;
	public boolean companySelected;
	/**
	 * Start index for the next suggestion page; it grows by 10 for each non-empty page.
	 */
	int suggestOffset;
	/**
	 * True from the moment a search is sent until its result arrives in onObject; it keeps the
	 * scroll listener from starting a second request.
	 */
	private boolean searching;
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_change_company);
		suggestHint = (TextView) findViewById(R.id.suggest_hint);
		companyInput = (EditText) findViewById(R.id.company_input);
		suggestList = (ListView) findViewById(R.id.company_suggest);
		// Mode 0 is MODE_PRIVATE; the mobile number sent on confirm is read from here.
		prefs = getSharedPreferences("pre_user_info", 0);
		
		suggestHint.setVisibility(View.GONE);
		// The adapter starts empty and grows only through addItems in onObject.
		List<SessionInfo> companyList = new ArrayList<SessionInfo>();
		AfterworkApplication application = (AfterworkApplication) getApplication();
		companyAdapter = new CompanyAdapter(this, companyList, application.getImageLoader());
		suggestList.setAdapter(companyAdapter);
		suggestList.setOnItemClickListener(this);
		companyInput.addTextChangedListener(new CompanySearchWatcher(this));
		companyInput.setOnKeyListener(new CompanyKeyListener(this));
		suggestList.setOnScrollListener(this);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// The back and confirm buttons live in a custom action bar view; if there is no action bar
		// there is no confirm button and no way to submit.
		ActionBar mActionBar = this.getActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			// 这里启动actionbar的自定义显示
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			View view = LayoutInflater.from(this).inflate(
					R.layout.actionbar_custom, null);
			TextView back = (TextView) view
					.findViewById(R.id.actionbar_back_btn);
			TextView title = (TextView) view
					.findViewById(R.id.actionbar_title);
			TextView confirm = (TextView) view.findViewById(R.id.actionbar_confirm_button);
			back.setOnClickListener(this);
			back.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.VISIBLE);
			title.setText("修改我的公司");
			confirm.setText("确定");
			back.setText("返回");
			confirm.setOnClickListener(this);
			this.getActionBar().setCustomView(view, layout);
		}
	}
	
	/**
	 * Sends the current field text with suggestOffset as start, so repeated calls fetch later
	 * pages of the same query; the task's code 1 routes its result to the case 1 branch of
	 * onObject.
	 */
	protected final void requestSuggestions() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("q", companyInput.getText().toString()));
		params.add(new BasicNameValuePair("start", suggestOffset + ""));
		HttpPostTask postTask = new HttpPostTask("http://api.example/company/searchSuggest",
				params, 1);
		postTask.setCallback(this);
		searching = true;
		postTask.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_confirm_button:
			companyName = companyInput.getText().toString();
			// An empty name sends nothing and shows no message.
			if(!"".equals(companyName)){
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", prefs.getString("mobile", null)));
				params.add(new BasicNameValuePair("company", companyName));
				if(selectedCompany!=null){
					params.add(new BasicNameValuePair("company_id", selectedCompany.getCompanyId()));
				}
				// Dialog tag "change_company" must match the one dismissed in onUploadResult.
				AppUtils.showProgressDialog(this, "正在修改", "change_company");
				HttpPostTask2 postTask = new HttpPostTask2("http://api.example/profile/editUserCompany", params,8);
				postTask.setCallback(this);
				postTask.execute();
			}
			break;
		case R.id.actionbar_back_btn:
			this.finish();
			overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void onObject(int code, Object result) {
		switch (code) {
		case 1:
			// Cleared before the null check, so a failed search still lets the next scroll retry.
			searching = false;
			if (result != null) {
				@SuppressWarnings("unchecked")
				List<SessionInfo> companies = (List<SessionInfo>) result;
				// Results are appended, not replaced, so pages accumulate in the list.
				companyAdapter.addItems(companies);
				companyAdapter.notifyDataSetChanged();
				if (companies.size() > 0) {
					suggestOffset += 10;
					// True only after the first non-empty page, when the offset has just gone from
					// 0 to 10, so the hint appears once.
					if (suggestOffset > 0 && suggestOffset <= 10) {
						suggestHint.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads the next page when scrolling stops near the end: with 12 items, first visible
			// 5 and 6 children, 5 + 6 = 11 is at least 12 − 1, so a request is sent. With an empty
			// list the right side is −1, so any idle scroll sends a request.
			if (!searching && view.getFirstVisiblePosition() + view.getChildCount() >= companyAdapter
					.getCount() - 1) {
				requestSuggestions();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SessionInfo lastSelect = companyAdapter.getSelected();
		selectedCompany = (SessionInfo) parent
				.getItemAtPosition(position);
		// Items are compared by reference; tapping the item that is already selected changes
		// nothing.
		if (lastSelect == null || lastSelect != selectedCompany) {
			if(lastSelect!=null){
				lastSelect.setSelected(false);
			}
			selectedCompany.setSelected(true);
			companyAdapter.setSelected(selectedCompany);
			companySelected = true;
			// setText also fires the field's text watcher.
			companyInput.setText(selectedCompany.getCompanyName());
			companyAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
		switch (code) {
		case 8:
			AppUtils.dismissProgressDialog(this, "change_company");
			// Only the exact string "success" counts as success; anything else, including null,
			// shows the failure toast.
			if("success".equals(result)){
				Intent intent = new Intent();
				intent.putExtra("company", companyName);
				// Result code 13 returns the new company name to the caller in the "company"
				// extra.
				setResult(13, intent);
				this.finish();
				overridePendingTransition(
						android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}else{
				Toast.makeText(this, "修改公司失败", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
