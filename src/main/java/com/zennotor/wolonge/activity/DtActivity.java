/*
 * Shows a paged list of feed messages from one of three endpoints, picked by the "types" extra
 * and, for types 0 and 2, by the selected tab. Each load method adds one to pendingPages and posts
 * the current startOffset. onObject takes one away, merges the reply's user beans and messages
 * into the shared adapter, moves the offset on, and swaps the loading panel for the list once rows
 * exist. Reaching the bottom while nothing is pending fetches the next page. Every tab switch
 * zeroes the offset and clears the adapter before reloading.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.adapter.MessageAdapter2;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.async.HttpPostTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stats.agent.PageTrackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Feed list screen. feedType from the "types" extra picks what loads: 0 or 2 load the own or
 * friend feed under a tab bar, and 1 or 3 load the favourite list under a title. Replies come back
 * through onObject, keyed by request code 21, 35 or 45.
 */
public class DtActivity extends SwipeBackActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, ResultCallback {
	private PullToRefreshListView pullListView;
	/**
	 * Holds the merged messages and user beans. Every accepted reply adds to it, and every tab
	 * switch clears it before the next load.
	 */
	MessageAdapter2 adapter;
	/**
	 * Its visibility also serves as the first-load flag: onObject only swaps it for the list, or
	 * shows the empty text, while isShown() is true.
	 */
	private LinearLayout emptyLayout; // 全局空数据布局
	private ImageView loadingImage;
	private TextView emptyText;

	/**
	 * Taken from loadingImage's background, so that background must be an AnimationDrawable. Every
	 * reply with code 21, 35 or 45 stops it.
	 */
	private AnimationDrawable loadingAnimation;
	/**
	 * Sent as the uid form field for favourites and built into the URL path for the own and friend
	 * feeds.
	 */
	private String userId; // 用户界面uid

	/**
	 * onObject keeps code 21 replies only while this is 0 and code 35 replies only while it is
	 * not, so a reply for the tab just left is not merged.
	 */
	private int tabMode = 0; // 0：我的， 1：好友
	private int feedType; // 动态类型：0、2为动态，1、3为觉得有意思
	/**
	 * Sent as the start field of each load. Tab switches reset it to 0 and each kept page adds 10,
	 * so the third page asks for 20.
	 */
	private int startOffset = 0; // 消息偏移量
	/**
	 * Each load adds one before executing and each onObject call takes one away, never going below
	 * 0. Bottom-of-list paging waits until it is 0, so one page is fetched at a time.
	 */
	private int pendingPages = 0; // 未返回的分页请求数

	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions photoOptions;
	private DisplayImageOptions backgroundOptions;
	private HashMap userInfoMap; // 个人信息

	/**
	 * Set from the first code 21 or 35 reply and kept for the rest of the activity, including
	 * across tab switches.
	 */
	private PersonalInfoBean personalInfo;
	private com.zennotor.wolonge.bean.PinyinNameBean userStats;

	private int avatarSize;

	private int clickedPosition;

	private RelativeLayout drawerPanel;
	private DtReceiver updateReceiver;
	private DrawerLayout drawerLayout;

	/**
	 * Views and the adapter are wired before the first load because onObject touches the list, the
	 * panel and the animation. The list starts hidden behind the running loading animation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_activity);

		// 初始化ListView设置
		pullListView = (PullToRefreshListView) findViewById(R.id.dy_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.emptylayout);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerPanel = (RelativeLayout) findViewById(R.id.right_panel);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		emptyText = (TextView) findViewById(R.id.empty_text);
		
		ArrayList<MessageBean> msgs = new ArrayList<MessageBean>();

		adapter = new MessageAdapter2(this, msgs, 0);
		pullListView.setAdapter(adapter);
		pullListView.setOnScrollListener(this);
		pullListView.setOnItemClickListener(this);
		emptyLayout.setVisibility(View.VISIBLE);

		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		pullListView.setVisibility(View.GONE);

		// 根据不同类型设置动态标题
		userId = getIntent().getStringExtra("uid");
		feedType = getIntent().getIntExtra("types", 0);

		// Keeps the right drawer closed and blocks swiping it open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				drawerPanel);

		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			// setDisplayOptions replaces every display flag, so after this only the custom view
			// shows in the bar.
			actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);

			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			View customView = null;
			// feedType must be 0 to 3. Any other value leaves customView null, and the back button
			// lookup below dereferences it.
			if(feedType == 0 || feedType == 2) {
				customView = LayoutInflater.from(this).inflate(R.layout.portal_nav_layout, null);
				RadioGroup tabGroups = (RadioGroup) customView.findViewById(R.id.rg_top_pannel);
				// Only types 0 and 2 get the tab group, so radio tab switching exists only for
				// them.
				tabGroups.setOnCheckedChangeListener(this);
			} else if(feedType == 1 || feedType == 3){
				customView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
				TextView containerText = (TextView) customView.findViewById(R.id.cont_nav_container);
				
				containerText.setVisibility(View.VISIBLE);
				
				if(feedType == 1){
					String ctTitle = "我觉得有意思";
					containerText.setText(ctTitle);
				} else if(feedType == 0){
					String ctTitle = "我的动态";
					containerText.setText(ctTitle);
				} else if(feedType == 2){
					String sex = getIntent().getStringExtra("sex");
					String ctTitle = "1".equals(sex) ? "他的动态" : "她的动态";
					containerText.setText(ctTitle);
				} else if(feedType == 3){
					// Type 1 gets a fixed title. For type 3, a sex extra of "1" picks the male
					// form, and any other value, null included, picks the female one.
					String sex = getIntent().getStringExtra("sex");
					String ctTitle = "1".equals(sex) ? "他觉得有意思" : "她觉得有意思";
					containerText.setText(ctTitle);
				}
				
			}
			TextView backButton = (TextView) customView.findViewById(R.id.back_btn);
			backButton.setOnClickListener(this);
			backButton.setText("返回");
			backButton.setVisibility(View.VISIBLE);
			
			getActionBar().setCustomView(customView, layoutParams);
		}

		// 初始化图片共用Options
		imageLoader = ((AfterworkApplication) getApplicationContext())
				.getImageLoader();
		avatarOptions = AppUtils.getAvatarOptions();
		photoOptions = AppUtils.getImageOptions();
		backgroundOptions = AppUtils.getImageOptions();
		// Maps a uid key to a user bean. clearAll on the adapter does not empty this map, so
		// entries build up across pages and tabs.
		userInfoMap = new HashMap<String, PersonalInfoBean>();

		avatarSize = AppUtils.dip2px(this, 80.0f);

		// tabMode starts at 0, so types 0 and 2 open on the own feed. A value outside 0 to 3 sends
		// no request.
		if (feedType == 0
				|| feedType == 2) {
			// 获取自己的动态信息
			loadMyFeed();
		} else if(feedType == 1 
				|| feedType == 3){
			// 获取收藏动态信息
			loadFavoriteFeed();
		}
		
		//注册更新广播
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.zennotor.comment.update.cache");
		updateFilter.addAction("com.zennotor.update.comment");
		updateFilter.addAction("com.zennotor.update.nickname");
		updateReceiver = new DtReceiver(this);
		registerReceiver(updateReceiver, updateFilter);
	}

	//获取收藏动态信息
	private void loadFavoriteFeed() {
		String url = "http://api.example/favorite/getFavFeedList";
		// The favourite list takes uid as a form field, unlike the other two loads, which put it
		// in the URL path.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("uid", userId));
		params.add(new BasicNameValuePair("start", startOffset + ""));

		// Request code 45 routes the reply to the favourite branch of onObject.
		pendingPages++;
		HttpPostTask postTask = new HttpPostTask(url, params, 45);
		postTask.setCallback(this);
		postTask.execute();
	}
	//获取自己的动态信息
	private void loadMyFeed() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 初始请求发送0
		params.add(new BasicNameValuePair("start", startOffset + ""));

		String url = "http://api.example/user/base/" + userId
				+ "/xblAFeed/";
		pendingPages++;
		HttpPostTask postTask = new HttpPostTask(url, params, 21);
		postTask.setCallback(this);
		postTask.execute();
	}
	//获取好友动态信息
	private void loadFriendFeed() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 初始请求发送0
		params.add(new BasicNameValuePair("start", startOffset + ""));

		// Same path scheme as loadMyFeed with a different last segment. Code 35 routes the reply
		// to the friend branch of onObject.
		String url = "http://api.example/user/base/" + userId
				+ "/xblBFeed/";
		pendingPages++;
		HttpPostTask postTask = new HttpPostTask(url, params, 35);
		postTask.setCallback(this);
		postTask.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onObject(int requestCode, Object result) {
		// Every reply frees one slot first, including null replies and ones the tab checks drop,
		// so a failed page does not stop later paging.
		if (pendingPages > 0)
			pendingPages--;
		switch (requestCode) {
		case 21:
			loadingAnimation.stop();
			if (null == result) {
				if (emptyLayout.isShown()) {
					loadingImage.setVisibility(View.GONE);
					emptyText.setText("还没发过下班啦消息");
				}

				break;
			}

			// Reply layout read here: [0] is the owner's PersonalInfoBean, [1] the stats bean and
			// [2] the message list.
			Object[] objects = (Object[]) result;
			PersonalInfoBean info = (PersonalInfoBean) objects[0];
			
			
			
			List<MessageBean> myFeeds = (List<MessageBean>) objects[2];

			if (null == personalInfo) {
				personalInfo = (PersonalInfoBean) objects[0];
				if (null == personalInfo.getRemarkName())
					personalInfo.getNickName();
			}
			if (null == userStats) {
				userStats = (com.zennotor.wolonge.bean.PinyinNameBean) objects[1];
				try {
					// parseFloat throws on a null or non-numeric score, and the catch lets
					// onObject carry on to the merge below.
					float userPrice = Float.parseFloat(userStats
							.getScore());
					String userPriceS = String.format("%.1f", userPrice);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The offset moves on only when the page had rows. With startOffset 20 and an empty
			// page it stays 20, so the next scroll asks for 20 again.
			if (tabMode == 0) {
				userInfoMap.put(info.getUid(), info);
				adapter.addUserBeans(userInfoMap);
				adapter.mergeMessages(myFeeds);
				adapter.notifyDataSetChanged();

				// 每次请求偏移计算
				if (myFeeds.size() > 0)
					startOffset += 10;
			}
			// Runs only while the loading panel is up. With rows, the list replaces it; otherwise
			// the loading image hides and the empty text shows. Once the list is showing, later
			// replies leave visibility alone.
			if (emptyLayout.isShown()) {
				if (adapter.getCount() > 0) {
					emptyLayout.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
				} else {
					loadingImage.setVisibility(View.GONE);
					emptyText.setText("还没发过下班啦消息");
				}
			}

			break;
		case 35:
			loadingAnimation.stop();
			if (null == result) {
				// Unlike code 21, a null friend reply sets the empty text even when the list is
				// already visible. In that case the panel stays hidden.
				loadingImage.setVisibility(View.GONE);
				emptyText.setText("还没发过好友圈消息");
				break;
			}

			objects = (Object[]) result;
			PersonalInfoBean friendInfo = (PersonalInfoBean) objects[0];
			List<MessageBean> friendFeeds = (List<MessageBean>) objects[2];

			if (null == personalInfo) {
				personalInfo = (PersonalInfoBean) objects[0];
				if (null == personalInfo.getRemarkName())
					personalInfo.getNickName();
			}
			if (null == userStats) {
				userStats = (com.zennotor.wolonge.bean.PinyinNameBean) objects[1];
			}

			// Here the offset grows by 10 for every kept reply, even an empty one, so 10 becomes
			// 20.
			if (tabMode != 0) {
				userInfoMap.put(friendInfo.getUid(), friendInfo);
				adapter.addUserBeans(userInfoMap);
				adapter.mergeMessages(friendFeeds);
				adapter.notifyDataSetChanged();

				// 每次请求偏移计算
				startOffset += 10;
			}
			if (emptyLayout.isShown()) {
				if (adapter.getCount() > 0) {
					emptyLayout.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
				} else {
					loadingImage.setVisibility(View.GONE);
					emptyText.setText("还没发过好友圈消息");
				}
			}

			break;
		case 45:
			loadingAnimation.stop();
			if (null == result) {
				loadingImage.setVisibility(View.GONE);
				emptyText.setText("还没有觉得有意思的");
				break;
			}

			// The favourite reply has a different layout: [0] is the message list and [1] a map of
			// user beans.
			objects = (Object[]) result;

			Map infos = (Map) objects[1];
			List<MessageBean> msgList = (List<MessageBean>) objects[0];

			// If either part is missing, nothing is merged and the offset stays. The panel logic
			// still runs, so with no rows the loading image gives way to the empty text.
			if (null == msgList || null == infos) {
				if (emptyLayout.isShown()) {
					if (adapter.getCount() > 0) {
						emptyLayout.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
					} else {
						loadingImage.setVisibility(View.GONE);
						emptyText.setText("还没有觉得有意思的");
					}
				}

				break;
			}

			// Type 1 marks every message with like state "1" before merging. Type 3 keeps the
			// state the server sent.
			if (feedType == 1) {
				for (MessageBean bean : msgList) {
					bean.setLikeState("1");
				}

			}

			adapter.addUserBeans(infos);
			adapter.mergeMessages(msgList);
			adapter.notifyDataSetChanged();

			// 每次请求偏移计算
			startOffset += 10;

			if (emptyLayout.isShown()) {
				if (adapter.getCount() > 0) {
					emptyLayout.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
				} else {
					loadingImage.setVisibility(View.GONE);
					emptyText.setText("还没有觉得有意思的");
				}
			}

			break;
		}

	}

	public final void updateComment(String localId, String serverId) {
		adapter.updateContent(localId, serverId);
		adapter.notifyDataSetChanged();
	}

	public final void updateNickname(String uid, String nickname) {
		adapter.updateReply(uid, nickname);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case zeroes the offset and clears the adapter before loading, so the new tab starts
		// at 0 without the old rows. The loading panel is not re-shown, so if the list is already
		// visible, an empty result leaves an empty list rather than the empty text.
		switch (checkedId) {
		case R.id.rb_my:
			tabMode = 0;

			startOffset = 0;
			adapter.clearAll();
			adapter.notifyDataSetChanged();
			loadMyFeed();

			break;
		case R.id.rb_friend:
			tabMode = 1;

			startOffset = 0;
			adapter.clearAll();
			adapter.notifyDataSetChanged();
			loadFriendFeed();

			break;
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
		// friend_btn loads the own feed and exite_btn the friend feed. Both reset like the radio
		// tabs and also re-show the loading panel, so the reply's isShown() check swaps it out
		// again.
		case R.id.friend_btn:
			tabMode = 0;

			startOffset = 0;
			adapter.clearAll();
			adapter.notifyDataSetChanged();

			emptyLayout.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.GONE);
			emptyText.setText("加班读取中...");
			loadingAnimation.start();
			loadMyFeed();
			break;
		case R.id.exite_btn:
			tabMode = 1;

			startOffset = 0;
			adapter.clearAll();
			adapter.notifyDataSetChanged();

			emptyText.setText("加班读取中...");
			pullListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			loadFriendFeed();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching registerReceiver in onCreate. Leaving it
		// registered makes Android report a leaked receiver.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// These extra keys are the contract with CommentsDetailActivity. Each key is filled from
		// the getter beside it, so change keys and getters together. "info" is looked up in the
		// adapter's user map by msg.getUid().
		MessageBean msg = (MessageBean) parent.getItemAtPosition(position);

		Intent intent = new Intent(this, CommentsDetailActivity.class);
		intent.putExtra("type", msg.getFeedType());
		intent.putExtra("distance",
				adapter.formatDistance(msg.getLat(), msg.getLng()));
		intent.putExtra("data", msg.getData());
		intent.putExtra("info",
				(com.zennotor.wolonge.bean.PersonalInfoBean) adapter
						.getUserBeans().get(msg.getUid()));
		intent.putExtra("time", msg.getAddTime());
		intent.putExtra("id", msg.getFeedId());
		intent.putExtra("ct_count", msg.getCommentCount());

		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		clickedPosition = position;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Fires when scrolling stops with the last row on screen. Example: first visible 12, 8
			// children and 20 items gives 20 ≥ 20, so the next page for the current feed type and
			// tab is requested, unless a page request is still pending.
			if ((view.getFirstVisiblePosition() + view.getChildCount()) >= adapter
					.getCount() && pendingPages == 0) { // 已经到达屏幕底部项
				// Picks the same loader as the first load, with tabMode choosing own or friend for
				// types 0 and 2.
				if (feedType == 0
						|| feedType == 2) {
					if (tabMode == 0) {
						loadMyFeed();
					} else {
						loadFriendFeed();
					}
				} else if(feedType == 1 
						|| feedType == 3){
					loadFavoriteFeed();
				}

			}
		}

	}

	/**
	 * Left empty: paging is driven by the idle state in onScrollStateChanged, not by each scroll
	 * event.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
