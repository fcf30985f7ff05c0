/*
 * Looks up users by the mobile number typed in, lists them and opens a profile when one is tapped.
 * A click on the search button trims the input, clears the adapter and pageOffset, shows a
 * progress dialog tagged "search" and posts the number in a background task. onObject later
 * dismisses that dialog, appends the returned users and switches between the list and the
 * empty-text view. onItemClick compares the tapped user with currentUid, read from shared
 * preferences, to choose between the user's own page and another person's page. Touches anywhere
 * on the screen hide the soft keyboard.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.SearchFriendsAdapter;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Searches users by mobile number and lists the matches. The reply comes back through onObject
 * under signature 44.
 */
public class SearchFriendsActivity extends SwipeBackActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ResultCallback {

	private EditText				mobileInput;
	private TextView  				emptyView;
	private TextView				titleView;
	private Button					searchButton;
	private ListView				resultList;
	private SearchFriendsAdapter	adapter;
	private SwipeBackLayout			swipeBackLayout;
	/**
	 * Last trimmed search text, set on each click of the search button; only a non-empty value is
	 * sent.
	 */
	private String					keyword;
	private SharedPreferences		preferences;
	/**
	 * Set to 0 by each new search and raised by 10 after each reply that holds at least one user,
	 * so a first reply of 3 users takes it from 0 to 10.
	 */
	private int						pageOffset;
	/**
	 * Read once in onCreate, with "" as the default when no uid is stored, so it is never null and
	 * onItemClick can call equals on it directly.
	 */
	private String					currentUid;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every touch before any view receives it, so tapping the list or the button also
		// closes the keyboard; the event is still passed on unchanged.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored; request 1 with RESULT_OK and a "uid" extra tells the
		// adapter to mark that user as requested.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					String uid = data.getStringExtra("uid");
					if (uid != null)
						adapter.markRequested(uid);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_switcher:
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		case R.id.button_search:
			// Trimming means input made only of spaces counts as empty and takes the toast branch.
			keyword = mobileInput.getText().toString().trim();
			if (!"".equals(keyword)) {
				// The progress dialog is tagged "search" so that onObject can find and dismiss it;
				// it is shown only for a search that is sent, as nothing else would dismiss it.
				MessageDialogFragment.newBuilder(
						SearchFriendsActivity.this, getSupportFragmentManager())
						.setMessage("正在搜索").setRequestCode(40).setTitle("搜索好友")
						.setTag("search").setNotCancelableOnTouchOutside().show();
				this.setTheme(R.style.CustomDialog);
				// A new search starts from offset 0 and an empty, redrawn list, so rows from the
				// previous search are dropped before the request goes out.
				pageOffset = 0;
				adapter.clear();
				adapter.notifyDataSetChanged();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", keyword));
				// 44 is the signature onObject switches on to route this reply.
				HttpPostTask searchTask = new HttpPostTask(
						"http://api.example/user/searchUserByMobile", params,
						44);
				// The task hands its result to onObject through this callback.
				searchTask.setCallback(this);
				searchTask.execute();
			} else {
				// Empty input shows only a toast: no dialog and no request.
				Toast.makeText(SearchFriendsActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden, even though the screen opens on a text field.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.common_search_friends);
		mobileInput = (EditText) findViewById(R.id.edit_input_mobile);
		resultList = (ListView) findViewById(R.id.list_search_results);
		resultList.setOnScrollListener(this);
		searchButton = (Button) findViewById(R.id.button_search);
		titleView = (TextView) findViewById(R.id.text_title);
		emptyView = (TextView) findViewById(R.id.text_empty);
		searchButton.setOnClickListener(this);
		List<PersonalInfoBean> mobileSearchResults = new ArrayList<PersonalInfoBean>();
		// The adapter starts empty; only onObject adds rows to it.
		adapter = new SearchFriendsAdapter(mobileSearchResults, this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout
				.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		preferences = getSharedPreferences("pre_user_info", 0);
		// Must be set before any tap on the list, because onItemClick compares against it.
		currentUid = preferences.getString("uid", "");
		
		// The custom action bar view replaces the default title; its back label has the id
		// home_switcher, so it reaches the same onClick case that finishes the screen.
		ActionBar actionBar = getActionBar(); 
		  if (null != actionBar) {
		    actionBar.setDisplayShowHomeEnabled(false);
		    actionBar.setDisplayShowCustomEnabled(true);
		    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    
		    
		    ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
		            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		    View actionbarView = LayoutInflater.from(this).inflate(
		            R.layout.actionbar_text_indicator, null);
		    TextView 	leftButton 	= (TextView) actionbarView
							      				.findViewById(R.id.home_switcher);
		    TextView 	title 		= ((TextView) actionbarView.findViewById(R.id.text_title));
		    title		.setVisibility(View.VISIBLE);
		    leftButton	.setVisibility(View.VISIBLE);
		    title		.setText("搜好友");
		    leftButton	.setText("返回");
		    leftButton	.setOnClickListener(this);
		    getActionBar().setCustomView(actionbarView, layoutParams);
		  }

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only sees touches that no view consumed; it hides the keyboard in the same way before
		// passing them on.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onObject(int signature, Object result) {
		switch (signature) {
		case 44: {
			MessageDialogFragment messageDialog = (MessageDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("search");
			if (messageDialog != null)
				messageDialog.dismiss();
			// A non-null result is taken as a list of PersonalInfoBean and appended to the rows
			// already shown.
			if (result != null) {
				@SuppressWarnings("unchecked")
				List<PersonalInfoBean> searchResults = (List<PersonalInfoBean>) result;
				adapter.addItems((List<PersonalInfoBean>) searchResults);
				adapter.notifyDataSetChanged();

				if (searchResults.size() > 0)
					pageOffset += 10;

				// The list is shown when the adapter has any row, otherwise the empty text: a new
				// search whose reply holds 0 users leaves a count of 0 and shows the empty view.
				if (adapter.getCount() > 0) {
					resultList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					resultList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result adds nothing; only the visibility is recomputed from the rows
				// already present.
				if (adapter.getCount() > 0) {
					resultList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					resultList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		case 22: {
			// Signature 22 dismisses the same "search" dialog but never adds rows.
			MessageDialogFragment messageDialog = (MessageDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("search");
			if (messageDialog != null)
				messageDialog.dismiss();
			// only the empty-result case updates the views here
			if (result == null) {
				if (adapter.getCount() > 0) {
					resultList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					resultList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An item whose getUid equals currentUid opens the user's own page in NewMainActivity
		// with type "ch_2_me". Any other item opens OtherPersonPageActivity with that value as
		// "uid".
		PersonalInfoBean item = (PersonalInfoBean) parent
				.getItemAtPosition(position);
		// A null item at the tapped position opens nothing.
		if (item != null) 
			if (currentUid.equals(item.getUid()))
			{
				Intent intent = new Intent(this, NewMainActivity.class);
				intent.putExtra("type", "ch_2_me");
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			else
			{
				Intent intent = new Intent(this, OtherPersonPageActivity.class);
				intent.putExtra("uid", item.getUid());
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, so leaving this screen by any route uses the slide animation, not
		// only a finish from the back label.
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
