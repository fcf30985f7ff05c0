/*
 * Lists the user's contacts who also use the app. Locally cached contacts are shown at once, and
 * the server list is requested with request 42, keyed by the stored mobile number. onObject merges
 * each answer into the adapter and, only on a first page (offset 0), writes it to the local store.
 * Scrolling to the bottom triggers further loads, and refresh restarts from offset 0. Opening the
 * screen also zeroes the unread-notice count and broadcasts a friends-change event, while a
 * receiver registered in onCreate and removed in onDestroy listens for nickname updates.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.RefreshListener;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuListView;
import com.zennotor.wolonge.adapter.ContactsAdapter;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.bean.TriStringBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContractsInAppActivity extends SwipeBackActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		RefreshListener, ResultCallback, ResultCallback2 {
	private SwipeBackLayout swipeBackLayout;

	private SwipeMenuListView listView;
	private TextView emptyView;

	private LinearLayout loadingLayout;
	
	ContactsAdapter adapter;
	
	/**
	 * The offset at which the last scroll-triggered load was sent; -1 lets the first
	 * bottom-of-list load through, and refresh resets it to -1.
	 */
	private int lastLoadedOffset = -1;

    /**
     * Counts loaded rows in steps of 10; zero means the next answer is a first page and is saved
     * to the database.
     */
    int offset;

	private LocalDataStore database;

	private String mobile;

	private ImageView loadingImage;

	private AnimationDrawable loadingAnimation;
	
	private ContractsReceiver nicknameReceiver;
	
	private Map contactMap;
	SwipeMenuCreator contactListener = new ContractsMenuCreator(this);

	/**
	 * 90dp换算成像素
	 */
	static int dp90ToPx(ContractsInAppActivity activity) {
		// Converts 90dp with the screen density and truncates; a density of 2.0 gives 180 pixels,
		// and 1.5 gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0f,
				activity.getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contacts_in_app);
		
		/**
		 * 实例化组件
		 */
		listView = (SwipeMenuListView) findViewById(R.id.deadline_list);
		emptyView = (TextView) findViewById(R.id.contacts_empty_view);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingImage = (ImageView) findViewById(R.id.loading_img);
		/**
		 * 初始化数据库
		 */
		database = LocalDataStore.getInstance();
		// The store must be opened before getFriendsIn and the other store calls below.
		database.openDatabase(this.getApplicationContext());
		contactMap=new HashMap();
		/**
		 * 获取手机号
		 */
		SharedPreferences sp = this.getSharedPreferences("pre_user_info",0);
		// Empty when no mobile number is stored; loadContacts posts it as it is.
		mobile = sp.getString("mobile", "");
		/**
		 * 清除未读消息
		 */
		SharedPreferences notifySp = this.getSharedPreferences("pre_notifies",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = notifySp.edit();
		// commit writes the zero synchronously, before the friends-change broadcast is sent.
		editor.putInt("count", 0).commit();
		/**
		 * 发送好友变化广播
		 */
		sendBroadcast(new Intent("com.zennotor.receive.friends.change"));
		/**
		 * 读取本地联系人
		 */
		ArrayList<TriStringBean> contacts = (ArrayList<TriStringBean>) database
				.getFriendsIn();
		// Cached contacts are shown at once, sorted, each with its stored personal info keyed by
		// getFirst, the same value passed as "uid" to OtherPersonPageActivity.
		if (contacts.size() > 0) {
			AppUtils.sortFriends(contacts);
			adapter = new ContactsAdapter(this,
					contacts);
			HashMap<String, PersonalInfoBean> personMap = new HashMap<String, PersonalInfoBean>();
			for (TriStringBean contact : contacts) {
				personMap.put(contact.getFirst(), database
						.getFriendsInUser(contact.getFirst()));
			}
			adapter.putPersons(personMap);
		} else {
			// With no cache, the list stays hidden behind a loading animation until request 42
			// answers.
			listView.setVisibility(View.GONE);
			adapter = new ContactsAdapter(this, new ArrayList<TriStringBean>());
			loadingAnimation = (AnimationDrawable) loadingImage
					.getBackground();
			loadingLayout.setVisibility(View.VISIBLE);
			loadingAnimation.start();
		}
		
		listView.setAdapter(adapter);
		// Runs whether or not cached data was shown, so the server list is always requested on
		// entry.
		loadContacts();//查询好友列表及详细信息
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		
		//监听修改备注事件
		final IntentFilter nicknameFilter = new IntentFilter();
		nicknameFilter.addAction("com.zennotor.update.nickname");
		nicknameReceiver = new ContractsReceiver(this);
		registerReceiver(nicknameReceiver, nicknameFilter);
		
		ActionBar actionBar=getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams layoutParams=new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
			
			View headerView=LayoutInflater.from(this).inflate(R.layout.view_header, null);
			TextView backView = (TextView) headerView.findViewById(R.id.actionbar_title_back);
			TextView titleView = (TextView) headerView.findViewById(R.id.actionbar_title);
			TextView nextView = (TextView) headerView.findViewById(R.id.actionbar_title_text);
			backView.setOnClickListener(this);
			nextView.setOnClickListener(this);
			backView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			nextView.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.contacts_in_app));
			backView.setText("");
			nextView.setText("");
			getActionBar().setCustomView(headerView,layoutParams);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		com.e.a.g.a(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for every request code.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			/**
			 * 加关注结束
			 */
			case 1:
				if (resultCode == RESULT_OK) {
					// Marks the first row whose uid matches as "2" and saves it; a missing uid or
					// no match changes nothing.
					String follow_uid = data.getStringExtra("uid");
					List<TriStringBean> items = adapter.getItems();
					if (follow_uid != null) {
						for (TriStringBean item : items) {
							if (follow_uid.equals(item.getFirst())) {
								item.setSecond("2");
								database.saveFriendsIn(item);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public final void onObject(int requestCode, Object result) {
		switch (requestCode) {
		/**
		 * 获取联系人及详细信息（10个）
		 */
		case 42:
			// loadingAnimation is set only when there was no cached data, which is why it is
			// checked for null.
			if (loadingAnimation != null) {
				loadingAnimation.stop();
			}
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			// A null or empty-string answer keeps the rows already shown and shows the empty view
			// only if there are none.
			if (result == null) {
				Toast.makeText(ContractsInAppActivity.this,
						"", Toast.LENGTH_LONG).show();
				if (adapter.getCount() <= 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				return;
			}
			if ("".equals(result)) {
				Toast.makeText(ContractsInAppActivity.this,
						"", Toast.LENGTH_LONG).show();

				if (adapter.getCount() <= 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				return;
			}

			// Expected shape: element 0 is the contact list, and element 1 is a map from uid to
			// personal info.
			Object[] returnObjects = (Object[]) result;
			
			List<TriStringBean> myContracts = (List<TriStringBean>) returnObjects[0];
			Map<String, PersonalInfoBean> personalInfoMap = (Map<String, PersonalInfoBean>) returnObjects[1];
			/**
			 * 如果是刷新，则保存到数据库
			 */
			if (offset <= 0) {
				for (TriStringBean contact : myContracts) {
					database.saveFriendsIn(contact);
				}
				database.trimFriendsIn();
				
				for(PersonalInfoBean contract:personalInfoMap.values()){
					database.saveFriendsInUser(contract);
				}
			}
			// offset advances by 10 for every answer that reaches this point, which lets the
			// scroll listener load again.
			if (myContracts.size() >= 0) {
				offset += 10;
			}
			adapter.putPersons(personalInfoMap);
			// New rows are appended to the adapter's existing items.
			adapter.addItems(myContracts);
			
			adapter.notifyDataSetChanged();

			if (adapter.getCount() <= 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		/**
		 * 删除关注
		 */
		case 28:
		case 30:
			// The expected result is ["success", row position]; anything shorter, or anything not
			// starting with "success", is ignored.
			Object[] resultArray = (Object[]) result;
			if ((resultArray != null) && (resultArray.length >= 2)) {
				if ("success".equals(resultArray[0])) {
					Integer position = (Integer) resultArray[1];
					PhotoItem item = (PhotoItem) adapter.getItem(position);
					item.setNotifyType("deleteFollow");
					database.saveAddFriend(item);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(nicknameReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_title_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.actionbar_title_text:
			Intent intent = new Intent(
					ContractsInAppActivity.this,
					PhoneContactsActivity.class);
			// Passed to PhoneContactsActivity as the "text" extra.
			final String text = "最近下班，我都在用《下班啦》。好奇我每天什么时候下班，都去干什么吗？跟我一起用吧——（http://app.example），以后一定要经常约一约，快乐的一起玩耍吧！";
			intent.putExtra("text", text);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * Persists one contact's info only; the adapter is not updated here.
	 */
	public final void addContact(PersonalInfoBean contract) {
		database.saveFriendsInUser(contract);
	}

	final void loadContacts() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Only the mobile number is posted; the answer arrives in onObject under code 42.
		pairs.add(new BasicNameValuePair("mobile", mobile));
		HttpPostTask task = new HttpPostTask(
				"http://app.example/notice/myContactsInApp", pairs,
				42);
		task.setCallback(this);
		task.execute();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more when scrolling stops with the last row on screen; for example, first visible
		// 5 plus 10 children against 15 rows gives 15 >= 15.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (view.getFirstVisiblePosition() + view.getChildCount() >= adapter
						.getCount())) {
			// An unchanged offset means a load for it was already sent, so no duplicate request
			// goes out until an answer moves offset.
			if (lastLoadedOffset != offset) {
				loadContacts();
				lastLoadedOffset = offset;
			}
		}
	}

	@Override
	public final void refresh() {
		// Resetting both makes the next answer count as a first page and reopens the scroll guard.
		lastLoadedOffset = -1;
		offset = 0;
		loadContacts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TriStringBean item = (TriStringBean)parent.getItemAtPosition(position);
		// Rows without a uid do nothing when clicked.
		if ((item != null) && (item.getFirst() != null)) {
			Intent intent = new Intent(ContractsInAppActivity.this, OtherPersonPageActivity.class);
			intent.putExtra("uid", item.getFirst());
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {
		
	}
}
