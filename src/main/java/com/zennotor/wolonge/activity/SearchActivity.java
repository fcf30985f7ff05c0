/*
 * Pressing search stores the keyword, resets paging and clears old results, shows a "search"
 * progress dialog, then posts the first page. When the list stops scrolling at its end,
 * searchCompanies posts the next page with the stored keyword. onObject appends each page with its
 * detail and count maps to resultAdapter, raises pageStart by 10 or sets lastPage on an empty
 * page, and shows either the list or the empty-info view. Every touch hides the soft keyboard.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ListItemAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.MessageDialogFragment;

/**
 * Company search with paged results. Tapping a result opens CompanyPageActivity with the company's
 * companyId as "id".
 */
public class SearchActivity extends SwipeBackActivity implements OnClickListener, OnScrollListener, OnItemClickListener, ResultCallback{
	private EditText searchInput;
	private ListView resultList;
	private Button searchButton;
	/**
	 * Saved when search is pressed, so later pages use the same query even if the input is edited.
	 */
	private String keyword;
	/**
	 * Offset of the next page: 0 for each new search, plus 10 for each non-empty page.
	 */
	private int pageStart;
	private boolean loading;
	/**
	 * Set by an empty page; it stops scroll loading until the next search resets it.
	 */
	private boolean lastPage;
	private ListItemAdapter resultAdapter;
	private SwipeBackLayout swipeLayout;
	private TextView titleView;
	private TextView emptyView;
	/**
	 * Posts the query and the current pageStart under key 22; results arrive in onObject.
	 */
	private void searchCompanies(String keyword){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("q", keyword));
		pairs.add(new BasicNameValuePair("start", ""+pageStart));
		// Key 22 routes the response to onObject's case 22.
		HttpPostTask hpTask = new HttpPostTask("http://api.example/company/searchCompany", pairs, 22);
		hpTask.setCallback(this);
		// Set before execute, so scroll events cannot post again while this request is pending.
		loading = true;
		hpTask.execute();
	}
	@Override
	public final void onObject(int key, Object obj) {
		switch(key){
		case 22:{
			loading = false;
			// Dismisses the progress dialog shown by onClick.
			MessageDialogFragment dialog = (MessageDialogFragment)getSupportFragmentManager().findFragmentByTag("search");
			if(dialog!=null) dialog.dismiss();
			// On null, the shown items, pageStart and lastPage stay as they are, so the next
			// scroll retries the same offset.
			if(obj==null){
				if(resultAdapter.getCount()>0){
					resultList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}else{
					resultList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			}
			@SuppressWarnings("unchecked")
			Object[] tmpdata = (Object[])obj;
			List<SessionInfo> dataList = (List<SessionInfo>)tmpdata[0];
			Map<String, String> userMap = (Map<String, String>)tmpdata[1];
			
			resultAdapter.addItems(dataList);
			resultAdapter.putDetails(userMap);
			Map<String, String> counts = (Map<String, String>)tmpdata[2];
			resultAdapter.putCounts(counts);
			resultAdapter.notifyDataSetChanged();
			// Example: 10 results at start 0 move pageStart to 10; a later page with 0 items sets
			// lastPage.
			if(dataList.size()>0) pageStart+=10;
			else lastPage = true;
			if(resultAdapter.getCount()>0){
				resultList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else{
				resultList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		View view = getCurrentFocus();
    	InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 
        if (view != null) {  
        	manager.hideSoftInputFromWindow(view.getWindowToken(), 
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
		return super.dispatchTouchEvent(arg0);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:{
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}break;
		case R.id.btn_company_search:{
			keyword = searchInput.getText().toString();
			// An empty query sends nothing, so no progress dialog is shown for it.
			if(!"".equals(keyword)){
				(MessageDialogFragment.newBuilder(this, getSupportFragmentManager()).setMessage("正在搜索").setRequestCode(40).setTitle("搜索公司").setTag("search").setNotCancelableOnTouchOutside()).show();
				setTheme(R.style.Theme_AppDialog);
				// Paging and the adapter are reset before the first page, so results from the old
				// query do not mix in.
				pageStart = 0;
				lastPage = false;
				resultAdapter.clearItems();
				resultAdapter.notifyDataSetChanged();
				searchCompanies(keyword);
			}			
		}break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_search);
		searchInput = (EditText)findViewById(R.id.edittext_search_company);
		resultList = (ListView)findViewById(R.id.listview_search_result);
		resultList.setOnScrollListener(this);
		searchButton = (Button)findViewById(R.id.btn_company_search);
		titleView = (TextView)findViewById(R.id.tip_textview);
		emptyView = (TextView)findViewById(R.id.search_empty_info);
		searchButton.setOnClickListener(this);

		List<SessionInfo> dataList = new ArrayList<SessionInfo>();
		resultAdapter = new ListItemAdapter(dataList, this);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		
		swipeLayout = getSwipeBackLayout();
		// Swipe-to-close works from the left edge.
		swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.FILL_PARENT);
			View v = LayoutInflater.from(this).inflate(R.layout.toolbar, null);
			TextView backButton = (TextView)v.findViewById(R.id.btn_back);
			TextView titleView = (TextView)v.findViewById(R.id.tip_textview);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			Intent intent = getIntent();
			// Type 1 selects the first title; any other value, including a missing extra (default
			// 0), selects the second.
			int type = intent.getIntExtra("type", 0);
			if(type==1) titleView.setText("公司查询");
			else titleView.setText("添加公司");
			backButton.setText("返回");
			getActionBar().setCustomView(v, params);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		SessionInfo info = (SessionInfo)adapterView.getItemAtPosition(pos);
		Intent intent = new Intent(this, CompanyPageActivity.class);
		intent.putExtra("id", info.getCompanyId());
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Applies the slide-right transition each time this activity pauses.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	@Override
	public void onScroll(AbsListView list, int firstPos, int visibleNum, int totalNum) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int state) {
		// Loads more only when idle, no request is pending, the last page has not been reached,
		// and the last visible row reaches the adapter's end.
		if(state==SCROLL_STATE_IDLE&&!loading&&!lastPage&&list.getFirstVisiblePosition() + list.getChildCount() >= resultAdapter.getCount()){
			searchCompanies(keyword);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		View view = getCurrentFocus();
    	InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 
        if (view != null) {   
        	manager.hideSoftInputFromWindow(view.getWindowToken(), 
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
		return super.onTouchEvent(arg0);
	}
}
