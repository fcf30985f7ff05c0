/*
 * Shows the friends feed in a pull-to-refresh list. Its MessageAdapter2 is seeded from the local
 * cache in onCreate and then merged with each server page. Pull from start, the empty view and
 * refreshFeed ask for the first page with feed_id "0". Pull from end and onLastItemVisible page
 * onward from the feed id of the adapter's last row. onObject reads the reply to decide whether
 * the user has friends, appends an "appBNo" marker row when not, and rewrites the B cache tables.
 * A guest without loginToken is sent to the welcome screen instead of paging.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.adapter.MessageAdapter2;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.service.GetLocationService;
import com.analytics.agent.PageTrackAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;

/**
 * Friends feed screen. The first page is requested with loadType 18 and later pages with 16, and
 * results come back through onObject. Up to 10 feeds are mirrored in the LocalDataStore "B"
 * tables so the list can show something before, or without, the network.
 */
public class FriendsLoopNewActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, ResultCallback2, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Read once in onCreate. Null means no login, which makes item clicks, end-of-list paging and
	 * refreshFeed open the welcome screen.
	 */
	private String loginToken;
	private ImageLoader imageLoader;
	private SimpleDateFormat timeFormat;
	private DisplayImageOptions displayOptions;
	/**
	 * Set from results[3] of each feed reply, and set true by an empty list under code 8. It
	 * decides whether an "appBNo" marker row is appended.
	 */
	private boolean noFriends;
	private int selectedPosition;
	/**
	 * Static so other classes can tell whether this screen exists: true from the end of onCreate
	 * until onDestroy.
	 */
	public static boolean isActive;
	int loadType;
	long lastRefreshTime;
	private SharedPreferences cookiePrefs;
	SharedPreferences userPrefs;
	MessageAdapter2 adapter;
	/**
	 * Filled only when no height was cached under "widthandheight"; holds width at index 0 and
	 * height at index 1.
	 */
	private int[] screenSize;
	/** UPDATE RECEIVER */
	private FriendsLoopReceiver updateReceiver;
	PullToRefreshListView listView;
	View loadingView;
	View emptyView;
	private DrawerLayout drawerLayout;
	private RelativeLayout drawerView;

	private Button retryButton;
	/**
	 * Read from prefs; 0 means the screen has not yet been measured.
	 */
	private int screenHeight;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_loop_main);
		userPrefs = getSharedPreferences("pre_user_info",
				MODE_PRIVATE);
		startService(new Intent(FriendsLoopNewActivity.this, GetLocationService.class));
		listView = (PullToRefreshListView)findViewById(R.id.listView1);
		titleView = (TextView)findViewById(R.id.title_tv_text);

		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerView = (RelativeLayout)findViewById(R.id.drawer_right);

		loadingView = findViewById(R.id.pb_friend_loading);
		emptyView = findViewById(R.id.ll_friend_empty);
		retryButton = (Button)findViewById(R.id.btn_friend_retry);
		getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		emptyView.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		// Keeps the right drawer locked closed, so it cannot be swiped open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerView);
		findViewById(R.id.iv_ln_to_top).setOnClickListener(this);
		listView.setMode(Mode.BOTH);

		cookiePrefs = getSharedPreferences("cookies", MODE_PRIVATE);
		// The screen size is measured once and stored. Later launches read it back, and a stored 0
		// triggers a fresh measure.
		screenHeight = getSharedPreferences("widthandheight", Context.MODE_PRIVATE).getInt("height", 0);
		if (screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(FriendsLoopNewActivity.this);
			getSharedPreferences("widthandheight", Context.MODE_PRIVATE).edit().putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
			screenHeight = screenSize[1];
		}
		imageLoader = ((AfterworkApplication) getApplication()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		timeFormat = new SimpleDateFormat("HH:mm");
		friendsCache = LocalDataStore.getInstance();
		friendsCache.openDatabase(getApplicationContext());
		// The adapter starts empty and then takes the cached B feeds and their user infos, so rows
		// appear before any network reply.
		List<MessageBean> feeds2 = new ArrayList<MessageBean>();
		adapter = new MessageAdapter2(FriendsLoopNewActivity.this,feeds2, 1);
		adapter.mergeMessages(friendsCache.getFeedsB());
		adapter.addUserBeans(friendsCache.getPersonalInfosB());
		listView.setAdapter(adapter);
		userPrefs = getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE);
		loginToken = userPrefs.getString("loginToken", null);

		if (loginToken != null) {
			((AfterworkApplication) getApplication()).getImageLoader();
			userPrefs.getString("user_sex", null);
		}

		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		// loadType is handed to HttpPostTask as the request code and comes back as "what" in
		// onObject. It must be set before every loadFeed call.
		loadType = 18;
		// Both branches request the first page. Offline, the empty view is also shown, and the
		// null-reply branch in onObject decides whether it stays.
		if (AppUtils.isNetworkAvailable(FriendsLoopNewActivity.this)) {
			loadFeed("0","up");
		} else {
			emptyView.setVisibility(View.VISIBLE);
			loadFeed("0","up");
		}
		// The receiver gets publish, comment, nickname, friend-change and connectivity broadcasts.
		// It is unregistered in onDestroy, so each creation registers exactly one.
		IntentFilter mUpdateFilter = new IntentFilter();
		mUpdateFilter.addAction("com.zennotor.publish.bmsg");
		mUpdateFilter.addAction("com.zennotor.receive.friends.change");
		mUpdateFilter.addAction("com.zennotor.comment.update.cache");
		mUpdateFilter.addAction("com.zennotor.update.nickname");
		mUpdateFilter.addAction("com.zennotor.update.comment");
		mUpdateFilter.addAction("com.zennotor.bfeed.create");
		mUpdateFilter.addAction("com.zennotor.bfeed.finish");
		mUpdateFilter.addAction("com.zennotor.friends.msg.update");
		mUpdateFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		updateReceiver = new FriendsLoopReceiver(this);
		/** UPDATE RECEIVER */
		registerReceiver(updateReceiver, mUpdateFilter);
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			View v = LayoutInflater.from(this).inflate(R.layout.action_bar_layout, null);
			TextView tvleft = (TextView)v.findViewById(R.id.tv_left);
			TextView title = (TextView)v.findViewById(R.id.tv_left1);
			TextView r = (TextView)v.findViewById(R.id.tv_right);
			tvleft.setOnClickListener(this);
			r.setOnClickListener(this);
			tvleft.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			r.setVisibility(View.VISIBLE);
			title.setText("好友圈");
			tvleft.setText("返回");
			r.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_write,0);
			getActionBar().setCustomView(v,lp);
		}

		getActionBar().getCustomView().setOnClickListener(new ScrollToTopClickListener(this));
		// When the screen is opened with "from_gt" and the "fri_loop" flag is set, the flag is
		// cleared and a click broadcast is sent once.
		if(getIntent()!=null&&getIntent().getBooleanExtra("from_gt",false)){
			SharedPreferences notifies = getSharedPreferences("pre_notifies", MODE_PRIVATE);
			if(notifies.getBoolean("fri_loop",false)){
				sendBroadcast(new Intent("com.zennotor.nc.click"));
				notifies.edit().putBoolean("fri_loop", false).commit();
			}
		}
		isActive = true;
	}

	@Override
	public final void onObject(int what, Object result) {
		// The pull indicator is ended for every reply, including code 8 and unknown codes.
		listView.onRefreshComplete();
		switch (what) {
			// An empty list marks the user as friendless. A null or non-empty list leaves
			// noFriends as it was.
			case 8: {
				if(result!=null) {
					if (((ArrayList<?>) result).size() <= 0) {
						noFriends = true;
					}
				}
			}
			break;
			case 16: {
				// A null page adds only the marker row, and only when the user is already known to
				// have no friends.
				if (result == null) {
					if (noFriends) {
						// marker item appended when the user has no friends
						List<MessageBean> messages = new ArrayList<MessageBean>();
						MessageBean b = new MessageBean();
						b.setFeedType("appBNo");
						long time = System.currentTimeMillis() / 1000;
						// addTime is stored as Unix seconds plus one, as a string. For example,
						// 1000 becomes "1001".
						b.setAddTime(time + 1 + "");
						b.setFeedId("id");
						messages.add(b);
						adapter.mergeMessages(messages);
						adapter.notifyDataSetChanged();
					}
					break;
				}
				// Reply layout as read here: [0] is the feed list, [1] is a uid-to-info map, [3]
				// is the friends flag string; [2] is not read.
				Object[] results = (Object[]) result;
				List<MessageBean> feeds = (List<MessageBean>) results[0];
				// Exactly "0" means no friends; any other value, null included, means the user has
				// friends.
				String nofri = (String) results[3];
				if("0".equals(nofri))
					noFriends = true;
				else {
					noFriends = false;
				}
				// A null feed list leaves the adapter and cache untouched, although noFriends has
				// already been updated.
				if (feeds == null) {
					break;
				}
				Map<String, PersonalInfoBean> infos = (Map<String, PersonalInfoBean>) results[1];
				if (what == 16) {
					if (feeds.size() >= 0) {
						// keep at most 10 feeds in the local cache
						int feedsDbCount = friendsCache.getFeedBCount();
						// The cache is written only while it holds fewer than 10 rows. Once it
						// holds 10, later pages are shown but not stored.
						if (feedsDbCount < 10) {
							if (feeds.size() + feedsDbCount > 10) {
								// Worked example: 7 cached and 5 new gives differ 2, so the last
								// two entries of the sorted page are saved, together with all of
								// the page's infos.
								int differ = feedsDbCount + feeds.size() - 10;
								AppUtils.sortMessages(feeds);
								List<MessageBean> delFeed = new ArrayList<MessageBean>();
								for (int i = 0; i < differ; i++) {
									delFeed.add(feeds.get(feeds.size() - i - 1));
								}
								friendsCache.saveFeedsB(delFeed);
								friendsCache.savePersonalInfosB(infos);
							} else {
								friendsCache.saveFeedsB(feeds);
								friendsCache.savePersonalInfosB(infos);
							}
						}
					}
					if (noFriends) {
						// The marker is appended to the reply list itself, so it is merged
						// together with the page.
						List<MessageBean> messages = feeds;
						MessageBean b = new MessageBean();
						b.setFeedType("appBNo");
						long time = System.currentTimeMillis() / 1000;
						b.setAddTime(time + 1 + "");
						b.setFeedId("id");
						messages.add(b);
					}
					adapter.mergeMessages(feeds);
					adapter.addUserBeans(infos);
					adapter.notifyDataSetChanged();
					if (feeds.size() >= 0) {
						// feedOffset rises by 10 per page and is set back to 0 on a fresh
						// first-page load; loadFeed does not send it.
						feedOffset += 10;
					}
				}
			}
			break;
			case 18: {
				if (what == 18) {
					// A null first page falls back to the cached rows. The empty view hides when
					// online or when anything is listed, and shows only when offline with an empty
					// list.
					if (result == null) {
						if (noFriends) {
							List<MessageBean> messages = new ArrayList<MessageBean>();
							MessageBean b = new MessageBean();
							b.setFeedType("appBNo");
							long time = System.currentTimeMillis() / 1000;
							b.setAddTime(time + 1 + "");
							b.setFeedId("id");
							messages.add(b);
						}
						adapter.mergeMessages(friendsCache.getFeedsB());
						adapter.addUserBeans(friendsCache.getPersonalInfosB());
						adapter.notifyDataSetChanged();
						if (AppUtils.isNetworkAvailable(this)) {
							emptyView.setVisibility(View.GONE);
						} else if (adapter.getCount() > 0) {
							emptyView.setVisibility(View.GONE);
						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
						break;
					}
					Object[] results = (Object[]) result;
					List<MessageBean> feeds = (List<MessageBean>) results[0];
					String nofri = (String) results[3];
					if("0".equals(nofri))
						noFriends = true;
					else {
						noFriends = false;
					}
					Map<String, PersonalInfoBean> infos = (Map<String, PersonalInfoBean>) results[1];
					if (feeds.size() >= 0) {
						feedOffset += 10;
					}
					// A page of 10 or more rows replaces both B tables outright.
					if (feeds.size() >= 10) {
						friendsCache.deleteTable("wlg_feed_info_b");
						friendsCache.deleteTable("wlg_per_info_b");
						friendsCache.saveFeedsB(feeds);
						friendsCache.savePersonalInfosB(infos);
					} else {
						List<MessageBean> cachedFeeds = friendsCache.getFeedsB();
						if (cachedFeeds.size() + feeds.size() > 10) {
							friendsCache.saveFeedsB(feeds);
							friendsCache.savePersonalInfosB(infos);
							AppUtils.sortMessages(cachedFeeds);
							// drop the oldest cached feeds beyond the limit of 10
							int differ = cachedFeeds.size() + feeds.size() - 10;
							int size = cachedFeeds.size();
							for (int i = 0; i < differ; i++) {
								String feedId = ((MessageBean) cachedFeeds.get(size - i - 1)).getFeedId();
								friendsCache.deleteFeedB(feedId);
							}
						} else {
							friendsCache.saveFeedsB(feeds);
							friendsCache.savePersonalInfosB(infos);
						}
					}
					if (noFriends) {
						List<MessageBean> messages = feeds;
						MessageBean b = new MessageBean();
						b.setFeedType("appBNo");
						b.setFeedId("id");
						long time = System.currentTimeMillis() / 1000;
						b.setAddTime(time + 1 + "");
						messages.add(b);
					}
					adapter.mergeMessages(feeds);
					adapter.addUserBeans(infos);
					adapter.notifyDataSetChanged();
					// Clearing lastFeedId lets the next onLastItemVisible send a request even if
					// the last row's id matches the previous one.
					lastFeedId = "";
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Uses request code 17; onActivityResult only logs when both the request code and the result
	 * code are 17.
	 */
	private void openWelcomeForLogin() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("temp_login", 17);
		startActivityForResult(intent, 17);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * A logged-in user gets the page counter reset and the first page requested; a guest gets the
	 * login screen instead.
	 */
	public final void refreshFeed() {
		if(loginToken==null) {
			openWelcomeForLogin();
		} else {
			feedOffset = 0;
			loadType = 18;
			loadFeed("0", "up");
		}
	}

	public final void hideLoadingViews() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * type is sent as feed_id and uporDown as order, and the reply is delivered to onObject on
	 * this activity.
	 */
	public final void loadFeed(String type,String uporDown) {
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new org.apache.http.message.BasicNameValuePair("feed_id",type));
		urlParams.add(new org.apache.http.message.BasicNameValuePair("order",uporDown));
		HttpPostTask async = new HttpPostTask("http://api.example/index/friends",urlParams,
				loadType);
		async.setCallback(FriendsLoopNewActivity.this);
		async.execute();
	}

	@Override
	public final void onUploadResult(final int what, final Object result) {
	}

	/**
	 * Replaces a row's text in the adapter by feed id and redraws the list; does nothing before
	 * the adapter exists.
	 */
	public final void updateFeedItem(String feedId, String content) {
		if (adapter != null) {
			adapter.updateContent(feedId, content);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull from start reloads the first page; pull from the end pages on from the last row.
		if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
			feedOffset = 0;
			loadType = 18;
			boolean connected = AppUtils.isNetworkAvailable(FriendsLoopNewActivity.this);
			if(connected) {
				loadFeed("0","up");
			}
			else if(adapter.getCount() > 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadFeed("0","up");
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			// "0" is sent when the list is empty, which asks from the start.
			String msgId = "0";
			loadType = 16;

			if (adapter.getCount() > 0) {
				MessageBean lastMsg = (MessageBean) adapter.getItem(adapter
						.getCount() - 1);
				msgId = lastMsg.getFeedId();
			}
			boolean connected = AppUtils.isNetworkAvailable(FriendsLoopNewActivity.this);
			if(connected) {
				// lastFeedId is recorded only when online, so onLastItemVisible will not repeat
				// this request.
				loadFeed(msgId,"down");
				lastFeedId = msgId;
			}
			else if(adapter.getCount() > 0) {
				loadingView.setVisibility(View.VISIBLE);
				// Offline, this sends order "up" with the last row's id and leaves lastFeedId
				// unchanged.
				loadFeed(msgId,"up");
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and every other branch only logs. Code 21 comes back from
		// the detail screen.
		if(resultCode!=RESULT_CANCELED) {
			if (requestCode == 17 && resultCode == 17) {
				Log.e("loginfo","1111");
			} else if (requestCode == 19) {
				Log.e("loginfo","reset");
				Log.e("loginfo","2222");
			} else if (requestCode == 20) {
				Log.e("loginfo", data.getStringExtra("id"));
				Log.e("loginfo","3333");
			} else if (requestCode == 21) {
				String loginId = data.getStringExtra("id");
				Log.e("loginfo","4444");
			} else {
				Log.e("loginfo","requestCode"+requestCode);
			}
		}
	}

	private String lastFeedId;
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			// With more than 10 rows the list first jumps to row 9, so the smooth scroll to the
			// top covers at most nine rows.
			case R.id.iv_ln_to_top: // 滚动到最顶部
				if (adapter.getCount() > 10) {
					((ListView) listView.getRefreshableView()).setSelection(9);
				}
				((ListView) listView.getRefreshableView())
						.smoothScrollToPosition(0);
				break;
			case R.id.iv_ln_person:
			case R.id.tv_left:
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.iv_ln_compose:
			case R.id.tv_right:
				i = new Intent(FriendsLoopNewActivity.this,
						NewPublishMainBActivity.class);
				i.putExtra("type", 2);
				this.startActivityForResult(i, 18);
				overridePendingTransition(R.anim.bottom_show, R.anim.top_dismiss);
				break;
			case R.id.pb_friend_loading:
			case R.id.btn_friend_retry:
				// Both the loading view and the retry button open the wireless settings screen.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				break;
			case R.id.ll_friend_empty:
				// loadType is not reset here, so the reply is handled under whatever code the last
				// request set.
				emptyView.setVisibility(View.GONE);
				if (!AppUtils.isNetworkAvailable(FriendsLoopNewActivity.this)) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					loadFeed("0","up");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		/** UPDATE RECEIVER */
		unregisterReceiver(updateReceiver);
		isActive = false;
		super.onDestroy();
	}

	int feedOffset;

	@Override
	public void onItemClick(AdapterView parent, View arg1, int arg2, long arg3){
		if(loginToken==null&&this!=null) {
			openWelcomeForLogin();
		} else {
			selectedPosition = arg2;
			final MessageBean msg = (MessageBean) parent
					.getItemAtPosition(arg2);
			String type = msg.getFeedId();
			// Rows whose isServer is "0" open nothing.
			if (msg == null || "0".equals(msg.getIsServer())) return;
			// User infos are keyed by the message's uid field. With no matching info, a row with
			// no feedId opens the companies list instead of the detail page.
			PersonalInfoBean info = (PersonalInfoBean) (adapter.getUserBeans()).get(msg
					.getUid());
			if (info==null) {
				if(msg!=null&&msg.getFeedId()==null&&this!=null) {
					Intent i = new Intent(this, ConcernCompaniesListTestActivity.class);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
				return;
			}
			// Opens the detail screen with request code 21, passing the row's fields, its user
			// info and from_type 1.
			Intent i = new Intent(this,CommentsDetailActivity.class);
			i.putExtra("type", msg.getFeedType());
			i.putExtra("distance", adapter.formatDistance(msg.getLat(),msg.getLng()));
			i.putExtra("data", msg.getData());
			i.putExtra("info", info);
			i.putExtra("time", msg.getAddTime());
			i.putExtra("id", msg.getFeedId());
			i.putExtra("ct_count", msg.getCommentCount());
			i.putExtra("from_type", 1);

			startActivityForResult(i, 21);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}
	@Override
	public void onLastItemVisible() {
		if(loginToken==null&&this!=null) {
			openWelcomeForLogin();
		} else {
			loadType = 16;
			String msgId = "0";
			if (adapter.getCount() > 0) {
				MessageBean lastMsg = (MessageBean) adapter
						.getItem(adapter.getCount() - 1);
				msgId = lastMsg.getFeedId();
			}
			// If the last id equals the previous request's id, that page was already asked for and
			// nothing is sent. A first-page reply resets lastFeedId.
			if (!msgId.equals(lastFeedId)) {
				boolean connected = AppUtils.isNetworkAvailable(FriendsLoopNewActivity.this);
				if(connected&&this!=null) {
					loadFeed(msgId,"down");
					lastFeedId = msgId;
				}
				else if(adapter.getCount() > 0) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Opened in onCreate. Holds the B feed and user-info tables that are read at startup and
	 * rewritten by onObject.
	 */
	LocalDataStore friendsCache;

	@Override
	protected void onPause() {
		super.onPause();
		// Each onPause and onResume is reported to PageTrackAgent as a pair.
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}

}
