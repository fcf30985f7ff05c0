/*
 * Shows the home feed in a pull-to-refresh list, first filled from a local database cache and then
 * updated by HTTP requests that post a feed id and an "up" or "down" order. Every reply comes back
 * through onObject with a numeric code. One code merges entries into the adapter, another clears
 * the list and replaces it, and a third compares the installed version name with a reported one to
 * set a badge and show an update dialog. Each cache update uses ten entries as its target count.
 * onCreateView must run before onActivityCreated, because the latter uses the views and the list
 * it binds. lastLoadedId keeps the same older-page request from being sent twice in a row.
 */
package com.zennotor.wolonge.fragment;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;
import com.zennotor.wolonge.activity.FriendsLoopNewActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.MessagePageActivity;
import com.zennotor.wolonge.activity.FindMenuActivity;
import com.zennotor.wolonge.adapter.MessageAdapter5;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.Util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 首页fragment
 * 
 */
public final class FeedFragment extends Fragment 
implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback,
PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {
	/**用户信息*/
	private SharedPreferences userPrefs;
	/**登录后得到的token*/
	private String loginToken;
	/**图片加载器*/
	private ImageLoader imageLoader;
	/**
	 * Set to mode BOTH in onCreateView, so pulls from either end of the list reach onRefresh.
	 */
	private PullToRefreshListView feedList;
	/**标题*/
	TextView titleView;
	/**消息icon,跳转到消息页*/
	public ImageView messageIcon;
	/**提醒icon*/
	private ImageView toggleIcon;
	/**跳转到搜索页的icon*/
	private ImageView searchIcon;
	/**
	 * Shared local database of feed entries and personal info; it is opened in onActivityCreated
	 * and read there, so cached entries show before any reply arrives.
	 */
	private LocalDataStore feedCache;
	/**
	 * Panel shown when paging is attempted without network; clicking it opens the system wireless
	 * settings.
	 */
	private View networkErrorView;
	/**
	 * Panel shown when the first page can't be fetched offline; clicking it retries the first page
	 * once the network is back.
	 */
	private View emptyNetworkView;
	private Button retryButton;
	/**
	 * Version name from the last version reply, compared by string equality with the installed
	 * versionName.
	 */
	private String latestVersion;
	private DisplayImageOptions displayOptions;
	/**记住点击item的位置*/
	private int selectedPosition;
	private SimpleDateFormat timeFormat;
	/**是否开启响铃提醒*/
	private boolean toggled;
	/**
	 * Screen width and height, cached under "widthandheight" so measuring happens only once.
	 */
	private int[] screenSize;
	private int screenHeight;
	/**
	 * Feed id of the last "down" request that was sent; both paging paths skip a new request while
	 * the last list item still has this id.
	 */
	String lastLoadedId;
	/**
	 * Holds the "new_version" flag written by the version reply.
	 */
	private SharedPreferences cookiePrefs;
	private MessageAdapter5 feedAdapter;
	/**消息气泡父容器*/
	LinearLayout tipContainer;
	private Handler handler;
	/**
	 * pageSize is passed to HttpPostTask: 18 for the first page and 16 for older pages.
	 */
	private int pageOffset;
	private int pageSize;
	/**
	 * Assigned only at the end of onActivityCreated, so clicks that come before then see null.
	 */
	private MainActivity mainActivity;
	int pendingIndex = -1;

	/**
	 * 获取feed
	 */
	private void requestFeed(String id, String scrollState) {
		// A feed id of "0" with "up" asks for the newest page, and the last item's id with "down"
		// asks for the page that follows it. The reply reaches onObject because this fragment is
		// the callback. Nothing is sent while the fragment is detached, so no reply will end a
		// running pull.
		List formNameAndValues = new ArrayList();
		formNameAndValues.add(new BasicNameValuePair("feed_id", id));
		formNameAndValues.add(new BasicNameValuePair("order", scrollState));
		if (getActivity() != null) {
			HttpPostTask postTask = new HttpPostTask(
					"http://feed.example/index/news", formNameAndValues, pageSize);
			postTask.setCallback(this);
			postTask.execute();
		}
	}

	/**下拉刷新*/
	public final void reloadFeed() {
		// Restores the first-page paging values that a pull from the start also uses.
		pageOffset = 0;
		pageSize = 18;
		requestFeed("0", "up");
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onObject(int what, Object result) {
		// Ends the pull indicator for every reply, whatever code it carries.
		feedList.onRefreshComplete();
		switch (what) {
		// Reply holds an Object[] with the entry list at [0] and a uid-to-personal-info map at
		// [1]; the entries are merged into what the adapter already shows.
		case 16:
			Object[] params4 = (Object[]) result;
			if (result != null) {
				// This local list hides the feedList field inside this branch, so here the name
				// refers to the reply entries.
				List feedList = (List) params4[0];
				if (feedList != null) {
					Map personalInfos = (Map) params4[1];
					if (what == 16) {
						if (feedList.size() >= 0) {
							pageOffset += 10;
							// The cache is topped up only while it holds fewer than 10 entries.
							int count = feedCache.getFeedCount();
							if (count < 10) {
								if (feedList.size() + count > 10) {
									// Example: 6 cached and 8 received gives num 4, so after
									// sorting the last 4 reply entries are taken, last first, and
									// saved.
									int num = count + feedList.size() - 10;
									AppUtils.sortMessages(feedList);
									List temp = new ArrayList();
									for (int i = 0; i < num; i++) {
										temp.add(feedList.get(feedList
												.size() - i - 1));
									}
									feedCache.saveFeeds(temp);
									feedCache.savePersonalInfos(personalInfos);

								} else {
									// The whole reply still fits under the target of 10, so it is
									// saved unchanged.
									feedCache.saveFeeds(feedList);
									feedCache.savePersonalInfos(personalInfos);
								}
							}
						}
						// The adapter receives the full reply even when only part of it was
						// cached.
						feedAdapter.mergeMessages(feedList);
						feedAdapter.addPersonalInfos(personalInfos);
						feedAdapter.notifyDataSetChanged();
						if (feedList.size() >= 0) {
							pageOffset += 10;
						}
					}
				}
			}
			break;
		// A null result refills the adapter from the cache; a non-null one replaces the shown list
		// with the reply.
		case 18:
			if (what == 18) {
				Object[] params3 = (Object[]) result;
				if (result == null) {
					feedAdapter.mergeMessages(feedCache.getFeeds());
					feedAdapter.addPersonalInfos(feedCache.getPersonalInfos());
					feedAdapter.notifyDataSetChanged();
					break;
				} else {
					// Cleared first so that only the new reply is shown afterwards.
					feedAdapter.clear();
					feedAdapter.notifyDataSetChanged();
					List feeds = (List) params3[0];
					Map personalInfos = (Map) params3[1];

					
					if (feeds.size() >= 10) {// 如果单次返回不少于10条
						// A reply of at least 10 entries replaces both cache tables outright.
						feedCache.deleteTable("wlg_feed_info");
						feedCache.deleteTable("wlg_per_info");
						feedCache.saveFeeds(feeds);
						feedCache.savePersonalInfos(personalInfos);
					} else {
						// temp is read before saving, so it holds only the earlier entries. For
						// example, 7 cached and 5 new gives num 2, and the last two of the sorted
						// earlier entries are deleted by feedId.
						List temp = feedCache.getFeeds();
						if (temp.size() + feeds.size() > 10) {
							feedCache.saveFeeds(feeds);
							feedCache.savePersonalInfos(personalInfos);
							AppUtils.sortMessages(temp);
							int num = temp.size() + feeds.size()
									- 10;
							int lastPosition = temp.size();
							for (int i = 0; i < num; i++) {
								String lastId = ((MessageBean) temp.get(lastPosition
										- i - 1)).getFeedId();
								feedCache.deleteFeed(lastId);
							}
						} else {
							feedCache.saveFeeds(feeds);
							feedCache.savePersonalInfos(personalInfos);
						}
					}

					feedAdapter.mergeMessages(feeds);
					feedAdapter.addPersonalInfos(personalInfos);
					feedAdapter.notifyDataSetChanged();
					// Clearing this lets the next pull from the bottom request the page after the
					// new last item, even if its id matches an earlier request.
					lastLoadedId = "";
					break;
				}
			}
			break;
		// Version reply: [0] is the latest version name and [1] is the description shown in the
		// dialog.
		case 41:
			if (result != null) {
				Object[] versionInfo = (Object[]) result;
				latestVersion = (String) versionInfo[0];
				String currVersion = null;
				try {
					if (getActivity() != null) {
						currVersion = getActivity().getPackageManager()
								.getPackageInfo("com.zennotor.wolonge", 0).versionName;
					} else {
						// A detached fragment returns without touching the prefs or the badge.
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// If the package can't be found, "1.0" is compared instead.
					currVersion = "1.0";
				}
				// Any mismatch, not only a higher version, sets the flag, shows the badge and
				// opens the dialog.
				if (!currVersion.equals(latestVersion)) {
					cookiePrefs.edit().putBoolean("new_version", true)
					.commit();
					((MainActivity) getActivity()).newVersionBadge
					.setVisibility(View.VISIBLE);
					String description = (String) versionInfo[1];
					AlertBuilder builder = DialogHelper
							.createBuilder(getActivity(),
									getActivity()
									.getSupportFragmentManager())
									.setTitle("温馨提示")
									.setMessage(description)
									.setPositiveButton("立即更新")
									.setNegativeButton("取消")
									.setRequestCode(42)
									.setTag(currVersion);
					builder.show();
					getActivity().setTheme(R.style.Theme_Dialog);
				} else {
					cookiePrefs.edit().putBoolean("new_version", false)
					.commit();
					((MainActivity) getActivity()).newVersionBadge
					.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	/**
	 * 显示消息气泡
	 */
	public final void showTipBubble(Object data) {
		// data is an Object[] with the tip text at [0] and the point text at [1]. The bubble is
		// posted for removal 10 seconds after it is added, and the LayoutTransition set in
		// onCreateView animates both the add and the removal.
		Object[] params = (Object[]) data;
		if (isAdded()) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View bubbleView = inflater.inflate(R.layout.fillmeup_bubble_notify,
					null);
			TextView timeText = (TextView) bubbleView.findViewById(R.id.time);
			TextView dotText = (TextView) bubbleView.findViewById(R.id.point);
			TextView tip = (TextView) bubbleView.findViewById(R.id.text_tip);
			tip.setText((CharSequence) params[0]);
			dotText.setText((CharSequence) params[1]);


			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Calendar calendar = Calendar.getInstance();
			// Minutes and seconds are zeroed, so a bubble at 14:37 shows "14:00".
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			timeText.setText(formatter.format(calendar.getTime()));
			if (isAdded()) {
				timeText.setTypeface(Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/CAI978.ttf"));
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.popup_show);
				anim.setAnimationListener(new NoOpAnimationListener(this));
				bubbleView.setAnimation(anim);
			}
			tipContainer.postDelayed(new ViewRemover(this, bubbleView), 10000L);
			tipContainer.addView(bubbleView);
		}
	}

	/**token*/
	public final void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	/**刷新单个帖子*/
	public final void addFeedEntry(String extra, String details) {
		// Updates one entry in the adapter from extra and details, then redraws the list.
		feedAdapter.updateMessageContent(extra, details);
		feedAdapter.notifyDataSetChanged();

	}

	/**
	 * 提醒icon状态
	 */
	public final void setToggleState(boolean hasMessage) {
		toggleIcon.setImageResource(hasMessage ? R.drawable.bell
				: R.drawable.bell_inactive);
		// toggled mirrors which bell image is shown.
		toggled = hasMessage;
	}

	public final void hideNetworkViews() {
		networkErrorView.setVisibility(View.GONE);
		emptyNetworkView.setVisibility(View.GONE);
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// The screen height is read from prefs first; a stored 0 means it was never saved, so the
		// screen is measured and both sizes are stored.
		AfterworkApplication application = (AfterworkApplication) getActivity()
				.getApplication();
		cookiePrefs = getActivity().getSharedPreferences("cookies", 0);
		screenHeight = getActivity().getSharedPreferences("widthandheight", 0)
				.getInt("height", 0);
		if (screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(getActivity());
			SharedPreferences.Editor screenEditor = getActivity().getSharedPreferences("widthandheight",0).edit();
			screenEditor.putInt("width", screenSize[0]);
			screenEditor.putInt("height", screenSize[1]);
			screenEditor.commit();
			screenHeight = screenSize[1];
		}
		imageLoader = application.getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		timeFormat = new SimpleDateFormat("HH:mm");
		feedCache = LocalDataStore.getInstance();
		// The shared store is opened with the application context, not the activity.
		feedCache.openDatabase(getActivity().getApplicationContext());
		List cachedData = new ArrayList();

		// The adapter is seeded from the cache before the first request goes out.
		feedAdapter = new MessageAdapter5(getActivity(), cachedData, 0);
		feedAdapter.mergeMessages(feedCache.getFeeds());
		feedAdapter.addPersonalInfos(feedCache.getPersonalInfos());

		feedList.setAdapter(feedAdapter);
		userPrefs = getActivity().getSharedPreferences("pre_user_info", 0);
		// A null token means no login; onClick and onItemClick then show the login prompt instead
		// of navigating.
		loginToken = userPrefs.getString("loginToken", null);

		if (loginToken != null) {
			application.getImageLoader();
			userPrefs.getString("user_sex", null);
		}

		feedList.setOnRefreshListener(this);
		feedList.setOnLastItemVisibleListener(this);
		feedList.setOnItemClickListener(this);
		pageSize = 18;

		// Both branches request the first page when the network is available; they differ only in
		// which panel shows when offline.
		if (cachedData.size() > 0) {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				networkErrorView.setVisibility(View.VISIBLE);
			} else {
				requestFeed("0", "up");
			}
		} else {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				emptyNetworkView.setVisibility(View.VISIBLE);
			} else {
				requestFeed("0", "up");
			}
		}
		// MainActivity.hasNewFriends chooses the logo variant beside the title.
		if (((MainActivity) getActivity()).hasNewFriends) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.logo_small_unread, 0, 0, 0);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.logo_small, 0, 0, 0);
		}
		mainActivity = (MainActivity) getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED (0) is ignored.
		if (resultCode == 0)
			;
		else {
			switch (requestCode) {
			case 20:
				data.getStringExtra("id");
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View view) {
		// Back-to-top and the two network panels work without login; the other views need a login
		// token.
		switch (view.getId()) {
		case R.id.back_to_top:// 回到顶部
			// With more than 10 items, jumping to position 9 first keeps the smooth scroll to the
			// top short.
			if (feedAdapter.getCount() > 10)
				((ListView) feedList.getRefreshableView()).setSelection(9);
			((ListView) feedList.getRefreshableView()).smoothScrollToPosition(0);
			break;
		case R.id.network_retry://网络获取内容错误
		case R.id.container_network_error:
			startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			networkErrorView.setVisibility(View.GONE);
			break;
		case R.id.container_no_network://网络错误
			// The panel is hidden before the network is checked again and is shown again if the
			// network is still down.
			emptyNetworkView.setVisibility(View.GONE);
			if (AppUtils.isNetworkAvailable(getActivity())) {
				requestFeed("0", "up");
			} else {
				emptyNetworkView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			// Without a token, the login prompt replaces every other action.
			if (loginToken == null && mainActivity != null) {
				mainActivity.showLoginPrompt();
			} else {
				switch (view.getId()) {
				case R.id.title://标题
					if (mainActivity != null)
						mainActivity.menuDrawer.openMenu();
					mainActivity.refreshCountdown();
					break;
				case R.id.img_message://消息中心
					if (mainActivity != null) {
						startActivity(new Intent(mainActivity, MessagePageActivity.class));
						getActivity()
						.overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
					break;
				case R.id.icon_toggle://提醒
					if (mainActivity != null) {
						startActivity(new Intent(mainActivity, FriendsLoopNewActivity.class));
						mainActivity.overridePendingTransition(
								R.anim.slide_up_in, R.anim.stay);
						// Opening this page resets the bell and clears MainActivity.needsRefresh,
						// so a later onCreateView won't light the bell again.
						toggled = false;
						toggleIcon.setImageResource(R.drawable.bell_inactive);
						if (getActivity() != null) {
							((MainActivity) getActivity()).needsRefresh = false;
						}
					}
					break;
				case R.id.search://搜索
					if (mainActivity != null) {
						startActivity(new Intent(mainActivity, FindMenuActivity.class));
						getActivity()
						.overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
					break;
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views bound here are used by onActivityCreated, which runs after this.
		View rootView = inflater.inflate(R.layout.fillmeup_fragment_feed,
				container, false);
		feedList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_feed);
		titleView = (TextView) rootView.findViewById(R.id.title);
		messageIcon = (ImageView) rootView.findViewById(R.id.img_message);
		toggleIcon = (ImageView) rootView.findViewById(R.id.icon_toggle);
		searchIcon = (ImageView) rootView.findViewById(R.id.search);
		retryButton = (Button) rootView.findViewById(R.id.network_retry);
		networkErrorView = rootView
				.findViewById(R.id.container_network_error);
		emptyNetworkView = rootView.findViewById(R.id.container_no_network);
		tipContainer = (LinearLayout) rootView
				.findViewById(R.id.wlg_tips_container);
		// Animates tip bubbles as they are added and removed.
		tipContainer.setLayoutTransition(new LayoutTransition());
		titleView.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		toggleIcon.setOnClickListener(this);
		networkErrorView.setOnClickListener(this);
		emptyNetworkView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		rootView.findViewById(R.id.back_to_top).setOnClickListener(this);
		feedList.setMode(PullToRefreshBase.Mode.BOTH);
		handler = new Handler();
		// MainActivity.needsRefresh decides whether the bell starts out lit.
		if (((MainActivity) getActivity()).needsRefresh) {
			toggleIcon.setImageResource(R.drawable.bell);
			toggled = true;
		}
		return rootView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (loginToken == null) {
			((MainActivity) getActivity()).showLoginPrompt();
		} else {
			selectedPosition = position;
			// The item comes from parent, not from an index into the adapter.
			MessageBean msg = (MessageBean) parent.getItemAtPosition(position);
			// Items with isServer "0" do nothing on click. A feedType value of "appCompanyTime" marks
			// the entry that opens the company list.
			if (msg != null && "0".equals(msg.getIsServer()))
				;
			else if (msg != null && "appCompanyTime".equals(msg.getFeedType())) {//跳转到公司列表
				startActivity(new Intent(getActivity(), ConcernCompaniesListTestActivity.class));
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				// Personal info is looked up by the entry's uid in the adapter's map.
				PersonalInfoBean pInfoBean = (PersonalInfoBean) feedAdapter
						.getPersonalInfos().get(msg.getUid());
				// Comment detail opens only when personal info is known for msg.getUid().
				if (pInfoBean != null) {
					Intent toComments = new Intent(getActivity(),
							CommentsDetailActivity.class);
					toComments.putExtra("type", msg.getFeedType());
					// The adapter formats the distance from the entry's latitude and longitude.
					toComments.putExtra("distance",
							feedAdapter.formatDistance(msg.getLat(),
									msg.getLng()));
					toComments.putExtra("data", msg.getData());
					toComments.putExtra("info", pInfoBean);
					toComments.putExtra("time", msg.getAddTime());
					toComments.putExtra("id", msg.getFeedId());
					toComments.putExtra("ct_count", msg.getCommentCount());
					toComments.putExtra("from_type", 0);
					startActivity(toComments);
					getActivity().overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}
	}

	@Override
	public final void onLastItemVisible() {
		// Unlike onRefresh, this path sends nothing when offline and only shows the error panel.
		pageSize = 16;
		String lastId = "0";
		if (feedAdapter.getCount() > 0)
			lastId = ((MessageBean) feedAdapter.getItem(feedAdapter.getCount() - 1))
					.getFeedId();
		// Example: once the last item's id "120" has been requested, reaching the end again with
		// the same last item sends nothing until lastLoadedId changes.
		if (!lastId.equals(lastLoadedId))
			if (AppUtils.isNetworkAvailable(getActivity())) {
				requestFeed(lastId, "down");
				lastLoadedId = lastId;
			} else {
				networkErrorView.setVisibility(View.VISIBLE);
			}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		// The last-updated label is built from the current time with DateUtils.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), 524305);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull from the start reloads the first page; a pull from the end loads the next older
		// page.
		if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView
				.getCurrentMode()) {
			pageOffset = 0;
			pageSize = 18;
			// Whether the cache has a latest feed id only decides which panel shows when offline;
			// every branch here still sends the request.
			if (feedCache.getLatestFeedId() != null) {
				if (AppUtils.isNetworkAvailable(getActivity())) {
					requestFeed("0", "up");
				} else {
					new StringBuilder("no network")
					.append(feedList.isRefreshing());
					networkErrorView.setVisibility(View.VISIBLE);
					requestFeed("0", "up");
				}
			} else if (AppUtils.isNetworkAvailable(getActivity())) {
				requestFeed("0", "up");
			} else {
				emptyNetworkView.setVisibility(View.VISIBLE);
				requestFeed("0", "up");
			}
		} else {
			pageSize = 16;
			// "0" is used when the list is empty. Otherwise the last item's feedId marks where
			// the older page starts.
			String idString = "0";
			if (feedAdapter.getCount() > 0)
				idString = ((MessageBean) feedAdapter.getItem(feedAdapter
						.getCount() - 1)).getFeedId();
			if (!idString.equals(lastLoadedId)) {
				if (AppUtils.isNetworkAvailable(getActivity())) {
					requestFeed(idString, "down");
					lastLoadedId = idString;
				} else {
					networkErrorView.setVisibility(View.VISIBLE);
					// When offline, lastLoadedId is not updated, so a later pull can retry the
					// same id.
					requestFeed(idString, "down");
				}
			} else {
				// No request goes out, so no reply will end the pull.
				feedList.onRefreshComplete();
			}
		}
	}
}
