/*
 * Runs the app's main screen: a MenuDrawer holds a side menu of tabs and a content container. Tabs
 * swap fragments tagged "loop", "fri", "map", "comp", "pers" and "setting" by hiding the fragment
 * named in currentFragmentTag and then showing the target, or adding it if it is missing. onCreate
 * reads the login token, builds the drawer and finds the views. initialize() then registers two
 * broadcast receivers, schedules a half-hour alarm and starts HTTP tasks whose results onObject
 * handles by request id. listMode is also the request id for feed loads, so onRefresh,
 * onLastItemVisible and onObject must agree on the values 16 to 19. An "afterwork" timestamp in
 * preferences drives a 16-hour countdown in the menu, and a null loginToken turns most actions
 * into a login prompt.
 */
package com.zennotor.wolonge.activity;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.SlideCallback;
import com.zennotor.wolonge.bean.ColorBean;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.fragment.FeedFragment;
import com.zennotor.wolonge.fragment.FollowedCompaniesFragment;
import com.zennotor.wolonge.fragment.FriendsFeedFragment;
import com.zennotor.wolonge.fragment.FriendsFragment2;
import com.zennotor.wolonge.fragment.HomeFragment;
import com.zennotor.wolonge.fragment.NearbyFragment;
import com.zennotor.wolonge.fragment.ProfileFragment2;
import com.zennotor.wolonge.fragment.SettingsFragment;
import com.zennotor.wolonge.service.GetLocationService;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.task.SubmitTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is itself the listener for view clicks, list items, dialog results, HTTP callbacks
 * and pull-to-refresh events, so each of those paths ends in one of the methods below.
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		SlideCallback, ResultCallback, com.zennotor.wolonge.listener.ResultCallback2,
		com.zennotor.wolonge.dialog.DialogCallback, OnPositionListener,
		OnLastItemVisibleListener, OnRefreshListener {

	/**
	 * Wraps the whole activity content. Its menu width is set to 0 for guests and restored from
	 * menuSize once refreshProfile sees a login token.
	 */
	public MenuDrawer menuDrawer;
	private TimeChangeReceiver timeReceiver;
	private MainBroadcastReceiver mainReceiver;
	/**
	 * Holds 16 for paged news, 17 for paged friends, 18 for refreshed news and 19 for refreshed
	 * friends. loadNews and loadFriends pass it as the request id, so onObject appends for 16 and
	 * 17 and clears then merges for 18 and 19.
	 */
	int listMode;
	/**
	 * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long lastBackPressTime;
	private DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	private View friendsTab, settingsTab, companyTab, settingTab;
	private RelativeLayout mapTab, personalTab, publishTab;
	private RelativeLayout fragmentContainer;
	RelativeLayout countdownLayout, readyLayout;
	private SharedPreferences cookiePrefs;
	TextView nickNameText, companyText, unitText, minutesText, hoursText,
			dateText, timeText;
	private LinearLayout mainLayout;
	CircleImageView avatarView;
	/**
	 * Paging offsets sent as the "start" parameter. onObject adds 10 to the matching offset after
	 * each page arrives, and onRefresh sets it back to 0.
	 */
	private int loopStart, friendsStart;
	/**
	 * Shared by news and friends loads: both lists go through this one adapter, which also keeps
	 * the author info map used by onItemClick.
	 */
	private com.zennotor.wolonge.adapter.MessageAdapter5 messageAdapter;
	/**
	 * Set only when checkUpdate runs with manualUpdateCheck true, and dismissed when the version
	 * result (case 41) arrives.
	 */
	private DialogFragment progressDialog;
	/**
	 * Null means a guest. It is read in onCreate and re-read in onNewIntent, and most click
	 * handlers branch on it.
	 */
	String loginToken;
	SharedPreferences userPrefs;
	private SimpleDateFormat timeFormat;
	SimpleDateFormat dateFormat, timeOfDayFormat;
	/**
	 * exciteShown is set by the "excite" path of onNewIntent and cleared whenever a tab switch
	 * changes the visible fragment. hasNewFriends becomes true when the new-friends count is
	 * positive.
	 */
	public boolean exciteShown, hasNewFriends;
	ImageView noticeDot;
	private View closeMenuButton;
	private TextView titleText;
	public ImageView newVersionBadge;
	/**
	 * Tag of the fragment now shown in the content container. Each tab switch hides the fragment
	 * found under this tag, so it has to name a fragment that was really added with that tag.
	 */
	public String currentFragmentTag;
	public boolean needsRefresh, pendingLoad;
	/**
	 * Cached in the "widthandheight" preferences so the size is measured once and read back on
	 * later launches.
	 */
	private int screenHeight, screenWidth;
	private int[] screenSize;
	/**
	 * True from onCreate until onDestroy, or until the double-back exit in onKeyDown.
	 */
	public static boolean isActive;
	/**
	 * When true, checkUpdate shows a progress dialog and case 41 shows an "already latest" toast
	 * if the versions match. When false, as at launch, the check is silent unless a new version is
	 * found.
	 */
	public boolean manualUpdateCheck;
	/**
	 * The drawer's layout width, read before guests get size 0, so refreshProfile can give the
	 * menu back after login.
	 */
	private int menuSize;

	/**
	 * Arms a one-shot RTC alarm that broadcasts "com.changed.time" with r_type "full" or "half".
	 * Type -1 picks the type itself: before minute 30 of the current hour it picks 1, otherwise 0.
	 * At 14:10 that gives type 1, firing at 14:30 with "half"; at 14:45 it gives type 0, firing at
	 * 15:00 with "full". Values other than -1, 0 and 1 schedule nothing.
	 */
	public static void scheduleReminder(Context context, int reminderType) {
		Calendar calendar = Calendar.getInstance();
		long now = System.currentTimeMillis();
		// Seconds and milliseconds are cleared so the comparison below is against exactly
		// hh:30:00.000 of the current hour.
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		if (reminderType == -1) {
			if (now < calendar.getTimeInMillis()) {
				reminderType = 1;
			} else {
				reminderType = 0;
			}
		}

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (reminderType == 0) {
			// arrange time for the next full hour
			calendar.set(Calendar.MINUTE, 0);
			// Calendar is lenient, so adding an hour at 23:xx rolls over to 00:00 of the next day.
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.SECOND, 0);

			Intent intent = new Intent();
			intent.setAction("com.changed.time");
			intent.putExtra("r_type", "full");

			// Both branches use request code 10 with the same action. The PendingIntent therefore
			// matches whichever alarm was set before, and cancel plus FLAG_UPDATE_CURRENT replaces
			// it instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					10, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
			// RTC, unlike RTC_WAKEUP, does not wake a sleeping device; the broadcast goes out once
			// the device is awake.
			alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(),
					pendingIntent);
		} else if (reminderType == 1) {
			// arrange time for half past the current hour
			calendar.set(Calendar.MINUTE, 30);
			calendar.set(Calendar.SECOND, 0);

			Intent intent = new Intent();
			intent.setAction("com.changed.time");
			intent.putExtra("r_type", "half");

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					10, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
			alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(),
					pendingIntent);
		}
	}

	/**
	 * Must run after onCreate has found every view, because it attaches listeners and fonts to
	 * those fields directly and a missing view would throw a NullPointerException here.
	 */
	private void initialize(Bundle state) {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					"com.zennotor.wolonge", PackageManager.GET_PERMISSIONS);

			String[] requestedPermissions = packageInfo.requestedPermissions;
			int[] requestedPermissionsFlags = packageInfo.requestedPermissionsFlags;

			for (int flag : requestedPermissionsFlags) {
				Integer.valueOf(flag);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		cookiePrefs = getSharedPreferences("cookies", Context.MODE_PRIVATE);
		screenHeight = getSharedPreferences("widthandheight",
				Context.MODE_PRIVATE).getInt("height", 0);
		screenWidth = getSharedPreferences("widthandheight",
				Context.MODE_PRIVATE).getInt("width", 0);

		// A stored height of 0 means the size was never cached. AppUtils.getScreenSize returns
		// width at index 0 and height at index 1, and both are saved before the fields are filled.
		if (screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(this);
			getSharedPreferences("widthandheight", Context.MODE_PRIVATE).edit()
					.putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
			screenHeight = screenSize[1];
			screenWidth = screenSize[0];
		}

		imageLoader = ((AfterworkApplication) getApplication()).getImageLoader();
		displayOptions = AppUtils.getDisplayOptions();
		timeFormat = new SimpleDateFormat("HH:mm");

		// On a fresh start the home fragment is added under "loop". On a restore, the manager has
		// already recreated fragments, so any "loop" instance is swapped for a new HomeFragment.
		// commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
		// If no "loop" fragment is found, currentFragmentTag stays null.
		if (state == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content_container, new HomeFragment(),
							"loop").commit();
			currentFragmentTag = "loop";
		} else {
			FragmentManager fm = getSupportFragmentManager();
			Fragment homeFragment = fm
					.findFragmentByTag("loop");

			if (null != homeFragment) {
				fm.beginTransaction().remove(homeFragment)
						.add(R.id.content_container, new HomeFragment(), "loop")
						.commitAllowingStateLoss();
				currentFragmentTag = "loop";
			}
		}

		final List<MessageBean> messages = new ArrayList<MessageBean>();
		// Starts empty; onObject fills it as news or friends pages arrive.
		messageAdapter = new com.zennotor.wolonge.adapter.MessageAdapter5(this, messages, 0);
		closeMenuButton.setOnClickListener(this);
		personalTab.setOnClickListener(this);
		companyTab.setOnClickListener(this);
		friendsTab.setOnClickListener(this);
		publishTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
		mapTab.setOnClickListener(this);
		// Month-and-day and hour-minute patterns used by the countdown to show when "afterwork"
		// was set.
		dateFormat = new SimpleDateFormat("MM月dd日");
		timeOfDayFormat = new SimpleDateFormat("HH:mm");
		// The same asset font is applied to the hour, minute and time texts of the countdown.
		hoursText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/CAI978.ttf"));
		minutesText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/CAI978.ttf"));
		timeText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/CAI978.ttf"));
		menuDrawer.setOnInterceptMoveEventListener(new MainDrawerDragListener(this));
		// Read here, before the guest branch can zero it, so it still holds the real width.
		menuSize = menuDrawer.getMenuSize();

		if (loginToken == null) {
			// guests get no menu until they log in
			menuDrawer.setMenuSize(0);
			// refreshProfile replaces this listener with MainDrawerStateListener when a token is
			// present, so guests and logged-in users get different drawer handling.
			menuDrawer.setOnDrawerStateChangeListener(new MainDrawerOpenListener(this));
		}

		// Fills the menu header and countdown state for logged-in users, and does nothing for
		// guests.
		refreshProfile();
		// Starts in news paging mode, so the first time the list end becomes visible loadNews is
		// called with loopStart 0.
		listMode = 16;

		// This receiver catches the alarm broadcast set up by scheduleReminder. Both receivers
		// registered here are unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.changed.time");
		timeReceiver = new TimeChangeReceiver(this);
		registerReceiver(timeReceiver, filter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zennotor.logout");
		intentFilter.addAction("com.zennotor.login");
		intentFilter.addAction("com.zennotor.publish.bmsg");
		intentFilter.addAction("com.zennotor.receive.ct");
		intentFilter.addAction("com.zennotor.receive.msg");
		intentFilter.addAction("com.zennotor.receive.sys");
		intentFilter.addAction("com.zennotor.receive.change");
		intentFilter.addAction("com.zennotor.receive.friends.change");
		intentFilter.addAction("com.zennotor.update.cache");
		intentFilter.addAction("com.zennotor.update.company.list");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("com.zennotor.update.friends");
		intentFilter.addAction("com.zennotor.update.nickname");
		intentFilter.addAction("com.zennotor.friends.msg.update");
		intentFilter.addAction("com.zennotor.in.friendsloop");
		mainReceiver = new MainBroadcastReceiver(this);
		registerReceiver(mainReceiver, intentFilter);
		// Passing -1 lets scheduleReminder choose between half past this hour and the next full
		// hour.
		MainActivity.scheduleReminder(this, -1);
		Intent passedIntent = getIntent();
		// When the launching intent carries from_getui_comment or from_getui_friends as true, the
		// matching notice request below is skipped.
		boolean fromGetuiComment = false, fromGetuiFriends = false;

		if (passedIntent != null) {
			fromGetuiComment = passedIntent.getBooleanExtra("from_getui_comment", false);
			fromGetuiFriends = passedIntent.getBooleanExtra("from_getui_friends", false);
		}

		if (!fromGetuiComment) {
			// Request id 37 is handled in onObject as a ColorBean of three unread counts.
			HttpPostTask getColorTask = new HttpPostTask("http://api.service.example/notice/getNoticeCount", null, 37);
			getColorTask.setCallback(this);
			getColorTask.execute();
		}

		if (!fromGetuiFriends) {
			// Request id 38 is handled in onObject as a numeric string count.
			HttpPostTask task = new HttpPostTask("http://api.service.example/notice/hasNewFriends", null, 38);
			task.setCallback(this);
			task.execute();
		}

		getFragmentManager().executePendingTransactions();
		// At launch manualUpdateCheck is still false, so only a differing version produces visible
		// output.
		checkUpdate();
	}

	/**
	 * Posts a news page request starting at the given offset. In refresh mode 18 it also sends
	 * "theTime", the most recent hh:30 in seconds. At 14:10 this hour's 14:30 is still ahead, so
	 * it steps back to 13:30; at 14:45 it uses 14:30. That instant is saved as "last_refresh_time"
	 * in userPrefs. The request id is listMode, so the reply is appended or replaces the list.
	 */
	private void loadNews(int start) {
		List<BasicNameValuePair> entries = new ArrayList<BasicNameValuePair>();
		entries.add(new BasicNameValuePair("start", String.valueOf(start)));

		if (listMode == 18) {
			cookiePrefs.getLong("last_refresh_time", 0);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.MINUTE, 30);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long now = System.currentTimeMillis();
			long startTime = calendar.getTimeInMillis();

			if (now < startTime) {
				calendar.add(Calendar.HOUR_OF_DAY, -1);
				startTime = calendar.getTimeInMillis();
			}

			userPrefs.edit().putLong("last_refresh_time", startTime).commit();
			// Divided by 1000 so the server receives seconds rather than milliseconds.
			entries.add(new BasicNameValuePair("theTime", startTime / 1000 + ""));
		}

		HttpPostTask getTask = new HttpPostTask("http://api.service.example/index/news", entries, listMode);
		getTask.setCallback(this);
		getTask.execute();
	}

	/**
	 * Same paging request as loadNews for the friends list. It sends no time parameter, and
	 * listMode (17 or 19) chooses append or replace in onObject.
	 */
	private void loadFriends(int start) {
		List<BasicNameValuePair> entries = new ArrayList<BasicNameValuePair>();
		entries.add(new BasicNameValuePair("start", String.valueOf(start)));

		HttpPostTask getTask = new HttpPostTask("http://api.service.example/index/friends", entries, listMode);
		getTask.setCallback(this);
		getTask.execute();
	}

	/**
	 * Does anything only with a login token. It shows the avatar, company and nickname, and picks
	 * the avatar ring: a missing gender or "1" gives the male ring, any other value the female
	 * one. It restores the menu width and installs MainDrawerStateListener.
	 */
	private void refreshProfile() {
		if (loginToken != null) {
			new StringBuilder("gps enabled ").append(AppUtils.isLocationEnabled(this));
			String gender = userPrefs.getString("user_sex", null);
			imageLoader.displayImage(userPrefs.getString("user_avatar", null),
					avatarView, AppUtils.getAvatarOptions());
			companyText.setText(userPrefs.getString("company", null));
			nickNameText.setText(userPrefs.getString("user_nick_name", null));
			avatarView.setBackgroundResource(gender != null && !"1".equals(gender) ? R.drawable.avatar_ring_female : R.drawable.avatar_ring_male);
			avatarView.setOnClickListener(this);
			menuDrawer.setMenuSize(menuSize);
			// An "afterwork" of 0 makes the difference equal to the current epoch time, far past
			// the limit, so the ready layout shows and 0 is written again.
			long afterwork = userPrefs.getLong("afterwork", 0);
			long currentTime = System.currentTimeMillis();

			// 16 hours is 57,600,000 ms. That is below Integer.MAX_VALUE, so the int
			// multiplication does not overflow before widening to long.
			long maxTime = 16 * 60 * 60 * 1000;
			long difference = currentTime - afterwork;

			if (difference >= maxTime) {
				userPrefs.edit().putLong("afterwork", 0).commit();
				readyLayout.setVisibility(View.VISIBLE);
				countdownLayout.setVisibility(View.GONE);
			}

			menuDrawer.setOnDrawerStateChangeListener(new MainDrawerStateListener(this));
		}
	}

	/**
	 * Static, with the activity passed in only as the task callback. It posts an "appCompanyTime"
	 * feed with theTime set to this hour's :30 in seconds, and only for hours 17 through 20. At
	 * 18:05 it sends 18:30. onObject has no case for id 26, so the reply changes nothing here.
	 */
	static void submitCompanyTime(MainActivity activity) {
		List<BasicNameValuePair> entries = new ArrayList<BasicNameValuePair>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		// MILLISECOND is not cleared, but the division by 1000 below drops it, so theTime is still
		// a whole hh:30:00 in seconds.
		long startTime = calendar.getTimeInMillis();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if (hour > 16 && hour < 21) {
			entries.add(new BasicNameValuePair("feed_type", "appCompanyTime"));
			entries.add(new BasicNameValuePair("theTime", startTime / 1000 + ""));
			SubmitTask task = new SubmitTask("http://api.service.example/feed/submit", entries, 26);
			task.setCallback(activity);
			task.execute();
		}
	}

	/**
	 * Requests a city count only for hours 18 through 21. The reply, id 31, reaches onObject,
	 * which passes it to the feed fragment's tip bubble.
	 */
	static void loadCityCount(MainActivity activity) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		if (hour > 17 && hour < 22) {
			HttpPostTask task = new HttpPostTask("http://api.service.example/feed/getMyCityXBLCount", null, 31);
			task.setCallback(activity);
			task.execute();
		}
	}

	/**
	 * Guests get the login prompt. Otherwise the publish screen opens with type 1 and request code
	 * 19, which onActivityResult does not act on.
	 */
	@Override
	public final void onSlideDone() {
		if (loginToken == null) {
			showLoginPrompt();
		} else {
			Intent intent = new Intent(this, PublishMainActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 19);
		}
	}

	/**
	 * Dispatches HTTP results by request id and ignores null data. For feed ids, results[0] is the
	 * message list and results[1] maps uid to PersonalInfoBean, the map onItemClick later reads by
	 * bean.getUid(). Cases 16 and 17 append a page; 18 and 19 clear the adapter before merging, so
	 * a pull-to-refresh replaces the list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onObject(int requestId, Object data) {
		if (data != null) {
			Object[] results;
			switch (requestId) {
			case 16:
				if (data != null) {
					results = (Object[]) data;
					List<MessageBean> newMessages = (List<MessageBean>) results[0];
					if (null != newMessages) {
						Map<String, PersonalInfoBean> extras = (Map<String, PersonalInfoBean>) results[1];
						if (requestId == 16) {
							messageAdapter.addMessages(newMessages);
							messageAdapter.addPersonalInfos(extras);
							messageAdapter.notifyDataSetChanged();
							if (newMessages.size() >= 0) {
								// Moves the news offset one page of 10 forward, so the next
								// loadNews asks for the following page.
								loopStart += 10;
							}
						}
					}
				}
				break;
			case 17:
				results = (Object[]) data;
				List<MessageBean> messages = (List<MessageBean>) results[0];
				Map<String, PersonalInfoBean> infos = (Map<String, PersonalInfoBean>) results[1];
				if (requestId == 17) {
					messageAdapter.addMessages(messages);
					messageAdapter.addPersonalInfos(infos);
					messageAdapter.notifyDataSetChanged();
					if (messages.size() >= 0) {
						friendsStart += 10;
					}
				}
				break;

			case 18:
				if (requestId == 18) {
					// Clearing and notifying first empties the visible list before the refreshed
					// page is merged in.
					messageAdapter.clear();
					messageAdapter.notifyDataSetChanged();
					results = (Object[]) data;
					List<MessageBean> newMessages = (List<MessageBean>) results[0];
					Map<String, PersonalInfoBean> extras = (Map<String, PersonalInfoBean>) results[1];

					if (newMessages.size() >= 0) {
						// After a refresh the offset was reset to 0 by onRefresh, so this makes it
						// 10 for the next page.
						loopStart += 10;
					}

					messageAdapter.mergeMessages(newMessages);
					messageAdapter.addPersonalInfos(extras);
					messageAdapter.notifyDataSetChanged();
				}
				break;
			case 19:
				if (requestId == 19) {
					messageAdapter.clear();
					messageAdapter.notifyDataSetChanged();
					results = (Object[]) data;
					List<MessageBean> newMessages = (List<MessageBean>) results[0];
					Map<String, PersonalInfoBean> extras = (Map<String, PersonalInfoBean>) results[1];
					messageAdapter.mergeMessages(newMessages);

					if (newMessages.size() >= 0) {
						friendsStart += 10;
					}

					messageAdapter.addPersonalInfos(extras);
					messageAdapter.notifyDataSetChanged();
				}
				break;

			case 31:
				// Acts only when the home fragment is both present and current. It finds the
				// fragment tagged "a" through the home fragment's manager and hands the data to
				// FeedFragment.showTipBubble.
				Fragment loopFragment = getSupportFragmentManager().findFragmentByTag("loop");
				if ("loop".equals(currentFragmentTag) && loopFragment != null) {
					Fragment feedFragment = ((HomeFragment) loopFragment).getFragmentManager().findFragmentByTag("a");
					if (feedFragment != null) {
						((FeedFragment) feedFragment).showTipBubble(data);
					}
				}
				break;

			case 37:
				ColorBean colorBean = (ColorBean) data;
				if (colorBean != null) {
					SharedPreferences notifyPreferences = getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
					// Any positive count switches the home fragment to the unread icon. The three
					// counts are stored as "ct" (green), "msg" (red) and "sys" (blue). When all
					// are zero, the stored counts stay as they were.
					if (colorBean.getGreen() > 0 || colorBean.getRed() > 0 || colorBean.getBlue() > 0) {
						HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("loop");
						if (fragment != null) {
							fragment.setRightIconResource(R.drawable.ic_message_unread);
						}
						notifyPreferences.edit().putInt("ct", colorBean.getGreen())
						                  .putInt("msg", colorBean.getRed())
						                  .putInt("sys", colorBean.getBlue()).commit();
					}
				}
				break;

			case 38:
				if (data != null) {
					String value = (String) data;
					try {
						// A value that is not a number throws here and is swallowed by the catch
						// below, so the dot stays hidden.
						int count = Integer.parseInt(value);

						// A positive count is saved as "count", shows the dot in the menu, marks
						// the home title and sets hasNewFriends.
						if (count > 0) {
							SharedPreferences prefs = getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
							prefs.edit().putInt("count", count).commit();
							noticeDot.setVisibility(View.VISIBLE);
							HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("loop");
							if (homeFragment != null) {
								homeFragment.setTitleDrawable(R.drawable.title_new_friends_dot);
							}
							hasNewFriends = true;
						}

					} catch(Exception ignore) {}
				}
				break;

			case 41:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// results[0] is the server's version name and results[1] the update notes shown in
				// the dialog.
				if (data != null) {
					results = (Object[]) data;
					String newVersion = (String) results[0];
					SharedPreferences prefs = getSharedPreferences(
							"cookies", Context.MODE_PRIVATE);
					String currentVersion;

					try {
						PackageInfo pi = getPackageManager().getPackageInfo(
								"com.zennotor.wolonge", 0);
						currentVersion = pi.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// If the package lookup fails, "1.0" is used for the comparison.
						currentVersion = "1.0";
					}

					// This is a string comparison, so any difference, not only a higher server
					// version, counts as a new version.
					if (!currentVersion.equals(newVersion)) {
						// ver_name saved here is what the download case 42 in onPositionChanged
						// puts into the file URL.
						prefs.edit().putBoolean("new_version", true)
								.putString("ver_name", newVersion).commit();
						newVersionBadge.setVisibility(View.VISIBLE);
						String updateNotes = (String) results[1];
						try {
							DialogHelper.createBuilder(this,
									getSupportFragmentManager())
									.setTitle("版本更新")
									.setMessage(updateNotes)
									.setPositiveButton("立即更新")
									.setNegativeButton("取消")
									.setRequestCode(42)
									.setTag(currentVersion)
									.show();
							setTheme(R.style.Theme_AppDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						prefs.edit().putBoolean("new_version", false)
								.commit();
						newVersionBadge.setVisibility(View.GONE);
						if (manualUpdateCheck) {
							Toast.makeText(this, "当前已是新版本，无需更新", Toast.LENGTH_LONG)
									.show();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public final void onUploadResult(int requestId, Object data) {

	}

	/**
	 * Handles dialog request codes. 44 (login prompt) and 46 (logout) reach the welcome screen and
	 * SettingsFragment. 45 and 41 open system location and application settings. 42 downloads the
	 * new version.
	 */
	@Override
	public final void onPositionChanged(int position) {
		SettingsFragment settingsFragment = null;
		
		switch(position) {
		case 44:
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("temp_login", 17);
			// Request code 17 with temp_login 17 matches the pair that onActivityResult sets apart
			// from its other checks.
			startActivityForResult(intent, 17);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;

		case 45:
			startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
			break;
			
		case 46:
			// Logout goes through the settings fragment, so nothing happens if that fragment was
			// never added.
			settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("setting");
			if(null != settingsFragment){
				settingsFragment.logout();
			}
			break;
			
		case 42:
			try {
				String version = getSharedPreferences("cookies", Context.MODE_PRIVATE).getString("ver_name", "");
				// Builds the download URL from ver_name, with Uri.encode escaping characters that
				// are not allowed in a URL. The file goes to the app's external files directory
				// under a fixed name. A notification stays after completion, and any exception is
				// only printed.
				DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse("https://download.service.example/download/app" + Uri.encode(version) + ".apk"));
				request.setDestinationInExternalFilesDir(this, null, "xiabanla.apk");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				dm.enqueue(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 41:
			startActivity(new Intent("android.settings.APPLICATION_SETTINGS"));
			break;
		}
	}

	/**
	 * For the login prompt's code 44 it asks the home fragment to refresh its lock state; other
	 * codes are ignored.
	 */
	@Override
	public final void onPositionRemoved(int position) {
		HomeFragment fragment = null;
		
		switch(position) {
		case 44:
			fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("loop");
			if(fragment != null) {
				fragment.refreshLock();
			}
			break;
		}
	}

	/**
	 * Shows the hours and minutes left until 16 hours after "afterwork", or the ready layout once
	 * that time has passed. If afterwork was 10 h 25 min ago, 37,500,000 ms have elapsed and
	 * 20,100,000 ms remain, so it shows "05 " hours and "35 " minutes. It also refreshes the
	 * header texts.
	 */
	public final void refreshCountdown() {
		long afterwork = userPrefs.getLong("afterwork", 0);
		long currentTime = System.currentTimeMillis();

		// Holds elapsed milliseconds since afterwork, the same value as difference below.
		long minutes = currentTime - afterwork;

		long maxTime = 16 * 60 * 60 * 1000;
		long difference = currentTime - afterwork;

		// A stored time in the future makes the difference negative, so the branch below shows
		// more than 16 hours left.
		if (difference >= maxTime) {
			userPrefs.edit().putLong("afterwork", 0).commit();
			readyLayout.setVisibility(View.VISIBLE);
			countdownLayout.setVisibility(View.GONE);
		} else {
			countdownLayout.setVisibility(View.VISIBLE);
			readyLayout.setVisibility(View.GONE);

			// Integer division gives whole hours. The remainder within the hour, divided by 60,000
			// and floored, gives whole minutes.
			int hours = (int) ((maxTime - minutes) / 3600000L);
			int minute = (int) Math.floor(((maxTime - minutes) % 3600000L)
					/ 60000d);

			minutesText.setText(String.format("%02d", minute) + " ");
			hoursText.setText(String.format("%02d", hours) + " ");
			dateText.setText(dateFormat.format(afterwork) + " ");
			timeText.setText(timeOfDayFormat.format(afterwork) + " ");
			unitText.setText("小时");
		}

		imageLoader.displayImage(userPrefs.getString("user_avatar", null),
				avatarView, AppUtils.getAvatarOptions());
		companyText.setText(userPrefs.getString("company", null));
		nickNameText.setText(userPrefs.getString("user_nick_name", null));
	}

	/**
	 * Uses request code 44, which both onPositionChanged (open the welcome screen) and
	 * onPositionRemoved (refresh the home lock) handle.
	 */
	public final void showLoginPrompt() {
		DialogHelper.createBuilder(this, getSupportFragmentManager())
		.setTitle("温馨提示")
		.setMessage("查看更多信息，请先登录").setPositiveButton("确定")
		.setNegativeButton("取消")
		.setRequestCode(44).setTag("login")
		.show();
		setTheme(R.style.Theme_AppDialog);
	}
	
	/**
	 * With a manual check it first shows a progress dialog (code 40) that case 41 of onObject
	 * dismisses. The version request always uses id 41.
	 */
	public final void checkUpdate() {
		if(manualUpdateCheck) {
			progressDialog = MessageDialogFragment
					.newBuilder(this, getSupportFragmentManager())
					.setMessage("正在检测新版本")
					.setRequestCode(40).setTitle("检测新版本")
					.show();
			setTheme(R.style.Theme_AppDialog);
		}
		HttpPostTask task = new HttpPostTask("http://api.service.example/api/api/appVer", null, 41);
		task.setCallback(this);
		task.execute();
	}

	/**
	 * Cancelled results are skipped. The login pair (17, 17) and publish request 19 fall outside
	 * the id checks for 20 and 21.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
	        if ((requestCode != 17 || resultCode != 17) && requestCode != 19) {
	            if (requestCode == 20) {
	                data.getStringExtra("id");
	            } else if (requestCode == 21) {
	                data.getStringExtra("id");
	            }
	        }
        }
    }

	/**
	 * Closes the drawer if it is open or opening; otherwise it uses the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		final int drawerState = menuDrawer.getDrawerState();
		if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			menuDrawer.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * company_name opens SelectLookActivity and then falls into default, so a guest also sees the
	 * login prompt. In default, guests get the prompt and logged-in users are dispatched again by
	 * id. blank_area and btn_exit are matched by their own case labels even though they follow
	 * default, so they run without the login check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_name:
			startActivity(new Intent(this, SelectLookActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// falls through to the login check
		default:
			if (loginToken == null) {
				showLoginPrompt();
			} else {
				switch (v.getId()) {
				case R.id.back:
					menuDrawer.openMenu();
					// The countdown is refreshed each time the menu opens, so the minutes shown
					// are current.
					refreshCountdown();
					break;

				case R.id.publish_photo:
					startActivity(new Intent(this, MessagePageActivity.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					break;

				case R.id.menu_toggle:
					menuDrawer.closeMenu();
					break;

				case R.id.avatar:
					Intent personIntent = new Intent(this, MyPersonalPageActivity.class);
					personIntent.putExtra("uid", userPrefs.getString("uid", null));
					startActivity(personIntent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					break;

				case R.id.menu_search_item:
					Intent searchIntent = new Intent(this, SearchActivity.class);
					searchIntent.putExtra("type", 1);
					startActivity(searchIntent);
					break;

				case R.id.menu_map_item:
					Intent mapIntent = new Intent(this, MapPageActivity.class);
					mapIntent.putExtra("type", 0);
					startActivity(mapIntent);
					break;

				case R.id.menu_publish_item:
					Intent intent = new Intent(this, PublishMainActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 18);
					break;

				case R.id.settings_tab:
					startActivity(new Intent(this, PersonalSettingActivity.class));
					break;

				case R.id.publish_tab:
					FragmentManager manager = getSupportFragmentManager();
					// Flushing pending transactions first lets the tag lookups below see fragments
					// added by earlier asynchronous commits.
					manager.executePendingTransactions();
					Fragment indexf = manager.findFragmentByTag("loop");
					Fragment indexa = manager.findFragmentByTag(currentFragmentTag);

					if ("loop".equals(currentFragmentTag)) {
						if(indexf == null) {
							// commitAllowingStateLoss only schedules the add. The lookup just
							// after it does not see a freshly added HomeFragment, so
							// showContentFragment runs only for one that already existed.
							manager.beginTransaction().add(R.id.content_container, new HomeFragment(), "loop")
							       .commitAllowingStateLoss();
						}
						Fragment f = manager.findFragmentByTag("loop");
						if(f != null) {
							((HomeFragment)f).showContentFragment();
						}
						menuDrawer.closeMenu();
					} else {
						FragmentTransaction ft = manager.beginTransaction();
						if (indexf == null) {
							ft.add(R.id.content_container,
									new HomeFragment(), "loop")
									.hide(indexa).commitAllowingStateLoss();
						} else {
							ft.show(indexf)
									.hide(indexa).commitAllowingStateLoss();
						}
						currentFragmentTag = "loop";
						if (indexf != null)
							((HomeFragment)indexf).showContentFragment();
						menuDrawer.closeMenu();
						exciteShown = false;
					}
					break;

				// All tab cases follow this pattern. If the target is already current, only the
				// drawer closes. Otherwise the current fragment is hidden, the target is shown or
				// added under its tag, currentFragmentTag is updated and exciteShown is cleared.
				// Hidden fragments are kept, so switching back keeps their state.
				case R.id.friends_tab:
					if ("fri".equals(currentFragmentTag)) {
						menuDrawer.closeMenu();
					} else {
						FragmentManager friendsManager = getSupportFragmentManager();
						FragmentTransaction ft = friendsManager.beginTransaction();
						Fragment f = friendsManager.findFragmentByTag("fri");
						Fragment current = friendsManager.findFragmentByTag(currentFragmentTag);

						if (f == null) {
							ft.add(R.id.content_container,
									new FriendsFragment2(), "fri")
									.hide(current).commitAllowingStateLoss();
						} else {
							ft.show(f)
									.hide(current).commitAllowingStateLoss();
						}
						currentFragmentTag = "fri";
						menuDrawer.closeMenu();
						exciteShown = false;
					}
					break;

				case R.id.map_tab:
					// With location off, the tab does not switch. Instead a dialog with code 45
					// appears, and its positive button opens the location settings through
					// onPositionChanged.
					if (!AppUtils.isLocationEnabled(this)) {
						DialogHelper.createBuilder(this, getSupportFragmentManager())
								.setTitle("温馨提示")
								.setMessage("下班啦需要使用你的地理位置并产生流量，是否同意？")
								.setPositiveButton("同意").setRequestCode(45)
								.setNegativeButton("关闭").setTag("location")
								.show();
						setTheme(R.style.Theme_AppDialog);
					} else if ("map".equals(currentFragmentTag)) {
						menuDrawer.closeMenu();
					} else {
						FragmentManager mapManager = getSupportFragmentManager();
						FragmentTransaction ft = mapManager.beginTransaction();
						Fragment f = mapManager.findFragmentByTag("map");
						Fragment current = mapManager.findFragmentByTag(currentFragmentTag);

						if (f == null) {
							ft.add(R.id.content_container, new NearbyFragment(),
									"map").hide(current).commitAllowingStateLoss();
						} else {
							ft.show(f)
									.hide(current).commitAllowingStateLoss();
						}
						currentFragmentTag = "map";
						menuDrawer.closeMenu();
						exciteShown = false;
					}
					break;

				case R.id.my_followed_companies_tab:
					if ("comp".equals(currentFragmentTag)) {
						menuDrawer.closeMenu();
					} else {
						FragmentManager companiesManager = getSupportFragmentManager();
						Fragment f = companiesManager.findFragmentByTag("comp");
						Fragment current = companiesManager.findFragmentByTag(currentFragmentTag);
						FragmentTransaction ft = companiesManager.beginTransaction();
						if (f == null) {
							ft.add(R.id.content_container,
									new FollowedCompaniesFragment(), "comp")
									.hide(current).commitAllowingStateLoss();
						} else {
							ft.show(f)
									.hide(current).commitAllowingStateLoss();
						}
						menuDrawer.closeMenu();
						currentFragmentTag = "comp";
						exciteShown = false;
					}
					break;

				case R.id.personal_tab:
					if ("pers".equals(currentFragmentTag)) {
						menuDrawer.closeMenu();
					} else {
						FragmentManager personalManager = getSupportFragmentManager();
						FragmentTransaction ft = personalManager.beginTransaction();
						Fragment f = personalManager.findFragmentByTag("pers");
						Fragment current = personalManager.findFragmentByTag(currentFragmentTag);

						if (f == null) {
							ft.add(R.id.content_container,
									new ProfileFragment2(), "pers")
									.hide(current).commitAllowingStateLoss();
						} else {
							ft.show(f)
									.hide(current).commitAllowingStateLoss();
						}
						currentFragmentTag = "pers";
						menuDrawer.closeMenu();
						exciteShown = false;
					}
					break;

				case R.id.personal_settings_tab:
					if("setting".equals(currentFragmentTag)) {
						menuDrawer.closeMenu();
					}else{
						FragmentManager settingsManager = getSupportFragmentManager();
						FragmentTransaction ft = settingsManager.beginTransaction();
						Fragment f = settingsManager.findFragmentByTag("setting");
						Fragment current = settingsManager.findFragmentByTag(currentFragmentTag);

						if (f == null) {
							ft.add(R.id.content_container,
									new SettingsFragment(), "setting")
									.hide(current).commitAllowingStateLoss();
						} else {
							ft.show(f)
									.hide(current).commitAllowingStateLoss();
						}
						currentFragmentTag = "setting";
						menuDrawer.closeMenu();
						exciteShown = false;
					}
					break;
				}
			}
			break;

		case R.id.blank_area:
			break;

		// Opens the welcome screen with the same extra and request code as the login prompt's
		// positive button.
		case R.id.btn_exit:
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("temp_login", 17);
			startActivityForResult(intent, 17);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}
	
	/**
	 * Order matters. Preferences and the token are read first so initialize can branch on them.
	 * The drawer gets its menu and content layouts before findViewById, because the views live in
	 * those layouts. initialize runs last, once every field is set.
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		userPrefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
		loginToken = userPrefs.getString("loginToken", null);
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.START,
				MenuDrawer.MENU_DRAG_CONTENT);
		menuDrawer.setMenuView(R.layout.activity_main_menu);
		menuDrawer.setDropShadowSize(getResources()
				.getDimensionPixelSize(R.dimen.menu_shadow_width));
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		menuDrawer.setDrawerIndicatorEnabled(true);
		menuDrawer.setDropShadowEnabled(true);
		menuDrawer.setContentView(R.layout.activity_main_content);
		menuDrawer.setDropShadow(getResources().getDrawable(
				R.drawable.menu_drawer_shadow));
		// The location service is started on each creation, whether or not a login token is
		// present.
		Intent i = new Intent(this, GetLocationService.class);
		startService(i);

		mainLayout = (LinearLayout) findViewById(R.id.main);
		avatarView = (CircleImageView) findViewById(R.id.avatar);
		settingsTab = (RelativeLayout) findViewById(R.id.settings_tab);
		friendsTab = (RelativeLayout) findViewById(R.id.friends_tab);
		fragmentContainer = (RelativeLayout) findViewById(R.id.content_container);
		companyTab = (RelativeLayout) findViewById(R.id.my_followed_companies_tab);
		personalTab = (RelativeLayout) findViewById(R.id.personal_tab);
		settingTab = (RelativeLayout) findViewById(R.id.personal_settings_tab);
		countdownLayout = (RelativeLayout) findViewById(R.id.countdown);
		publishTab = (RelativeLayout) findViewById(R.id.publish_tab);
		readyLayout = (RelativeLayout) findViewById(R.id.ready);
		companyText = (TextView) findViewById(R.id.company_name);
		minutesText = (TextView) findViewById(R.id.countdown_minutes);
		hoursText = (TextView) findViewById(R.id.countdown_hours);
		unitText = (TextView) findViewById(R.id.countdown_unit_text);
		mapTab = (RelativeLayout) findViewById(R.id.map_tab);
		closeMenuButton = (TextView) findViewById(R.id.menu_toggle);
		dateText = (TextView) findViewById(R.id.time_text);
		timeText = (TextView) findViewById(R.id.time_number);
		nickNameText = (TextView) findViewById(R.id.nick_name);
		titleText = (TextView) findViewById(R.id.title);
		noticeDot = (ImageView) findViewById(R.id.right_sub_icon);
		newVersionBadge = (ImageView) findViewById(R.id.new_version_badge);
		initialize(state);
        isActive = true;
	}

	@Override
	protected void onDestroy() {
		// Removes the two receivers registered in initialize before the activity goes away.
		unregisterReceiver(mainReceiver);
		unregisterReceiver(timeReceiver);
		super.onDestroy();
        isActive = false;
	}

	/**
	 * Guests get the login prompt. For logged-in users, the author info is looked up by uid in the
	 * adapter's map. Company-time feed items open the companies list; any other item opens the
	 * detail screen with its data and counts.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(loginToken == null) {
			showLoginPrompt();
		} else {
			MessageBean bean = (MessageBean) parent.getItemAtPosition(position);
			PersonalInfoBean other = (PersonalInfoBean) messageAdapter.getPersonalInfos().get(bean.getUid());
			
			if (bean != null && "appCompanyTime".equals(bean.getFeedType())) {
				startActivity(new Intent(this, ConcernCompaniesListTestActivity.class));
			} else {
				Intent intent = new Intent(this, CommentsDetailActivity.class);
				intent.putExtra("type", bean.getFeedType());
				intent.putExtra("distance", messageAdapter.formatDistance(bean.getLat(), bean.getLng()));
				intent.putExtra("data", bean.getData());
				intent.putExtra("info", other);
				// addTime is a string of epoch seconds; times 1000 gives milliseconds for Date,
				// formatted as HH:mm. A value that is not numeric throws NumberFormatException
				// here.
				Date date = new Date(Long.parseLong(bean.getAddTime()) * 1000);
				intent.putExtra("time", timeFormat.format(date));
				intent.putExtra("id", bean.getFeedId());
				intent.putExtra("ct_count", bean.getCommentCount());
				startActivity(intent);
			}
		}
	}

	/**
	 * Back is handled in three steps. An open drawer closes. A visible friends-feed overlay slides
	 * away. Otherwise two presses within 2000 ms exit: with lastBackPressTime starting at 0, the
	 * first press shows the toast, a press 1.5 s later finishes, and one 2.5 s later shows the
	 * toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final int drawerState = menuDrawer.getDrawerState();
			if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
				menuDrawer.closeMenu();
				handled = true;
			} else {
				FragmentManager manager = getSupportFragmentManager();
				Fragment friendsFeed = manager.findFragmentByTag("friendsloop");
				if(friendsFeed != null && !friendsFeed.isHidden()) {
					// The friends feed is laid over the current fragment without changing
					// currentFragmentTag, so the fragment under that tag is the one to return to.
					Fragment current = manager.findFragmentByTag(currentFragmentTag);
					FragmentTransaction ft = manager.beginTransaction();
					if(current != null) {
						ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
						.hide(friendsFeed).show(current).commitAllowingStateLoss();
						// Restores full-screen drawer dragging, which onNewIntent turned off when
						// it showed the overlay.
						menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
						handled = true;
					} else {
						return super.onKeyDown(keyCode, event);
					}
				} else {
					long currentTime = System.currentTimeMillis();

					if (currentTime - lastBackPressTime > 2000) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
						lastBackPressTime = currentTime;
						handled = true;
					} else {
						finish();
						isActive = false;
					}
				}
			}
		}

		// Other keys, and the exit path that leaves handled false, fall through to the default
		// handling.
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * When the list end is reached, the next page loads. Refresh modes 18 and 19 turn back into
	 * paging modes 16 and 17 so the reply is appended rather than replacing the list.
	 */
	@Override
	public void onLastItemVisible() {
		if (listMode == 17 || listMode == 19) {
			listMode = 17;
			loadFriends(friendsStart);
		} else if(listMode == 16 || listMode == 18) {
			listMode = 16;
			loadNews(loopStart);
		}
	}
	
	/**
	 * The token is re-read because login or logout may have happened in another screen. "excite"
	 * intents switch to the friends tab. Otherwise the home fragment gets the new token, and goto
	 * 10 lays the friends feed over the current fragment.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loginToken = userPrefs.getString("loginToken", null);
		refreshProfile();
		FragmentManager manager = getSupportFragmentManager();
		
		if("excite".equals(intent.getStringExtra("intent_type"))){
			exciteShown = true;
			if ("fri".equals(currentFragmentTag)) {
				final int drawerState = menuDrawer.getDrawerState();
				// Already on the friends tab, so only the drawer needs closing.
				if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
					menuDrawer.closeMenu();
				}
			} else {
				FragmentTransaction ft = manager.beginTransaction();
				Fragment f = manager.findFragmentByTag("fri");
				Fragment current = manager.findFragmentByTag(currentFragmentTag);
				if (f == null) {
					ft.add(R.id.content_container, new FriendsFragment2(), "fri")
							.hide(current).commitAllowingStateLoss();
				} else {
					ft.show(f)
							.hide(current).commitAllowingStateLoss();
				}
				currentFragmentTag = "fri";
				final int drawerState = menuDrawer.getDrawerState();
				if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
					menuDrawer.closeMenu();
				}
			}
		} else {
			HomeFragment newsFragment = (HomeFragment)manager.findFragmentByTag("loop");
			if (newsFragment != null) {
				newsFragment.setLoginToken(loginToken);
				int gotoEntry = intent.getIntExtra("goto", 0);
				if (gotoEntry == 10) {
					FriendsFeedFragment friendsFeed = (FriendsFeedFragment) manager.findFragmentByTag("friendsloop");
					Fragment current = manager.findFragmentByTag(currentFragmentTag);
					if("friendsloop".equals(currentFragmentTag)) {
						if(friendsFeed != null) {
							friendsFeed.reload();
						}
					} else {
						FragmentTransaction ft = manager.beginTransaction();
						
						if (friendsFeed == null) {
							ft.add(R.id.content_container,
									new FriendsFeedFragment(), "friendsloop")
									.hide(current).commitAllowingStateLoss();
						} else {
							ft.show(friendsFeed)
									.hide(current).commitAllowingStateLoss();
							friendsFeed.reload();
						}
						// Disables drawer touch while the overlay is up, so swipes reach the feed.
						// onKeyDown turns it back on when back hides the overlay.
						menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
					}
				}
			}
		}
	}

	/**
	 * Pull-to-refresh keeps the list type: friends modes become 19 and any other mode becomes 18.
	 * The offset is reset to 0 before the first page is requested again.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if(listMode == 17 || listMode == 19) {
			listMode = 19;
			friendsStart = 0;
			loadFriends(0);
		} else {
			listMode = 18;
			loopStart = 0;
			loadNews(0);
		}
	}

	/**
	 * Repeats the countdown from refreshCountdown, but only while the drawer view is shown. It
	 * does not reset "afterwork" and does not refresh the header texts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		long afterwork = userPrefs.getLong("afterwork", 0);
		long currentTime = System.currentTimeMillis();

		long minutes = currentTime - afterwork;

		long maxTime = 16 * 60 * 60 * 1000;
		long difference = currentTime - afterwork;

		if (difference >= maxTime) {
			if(menuDrawer.isShown()) {
				readyLayout.setVisibility(View.VISIBLE);
				countdownLayout.setVisibility(View.GONE);
			}
		} else if (menuDrawer.isShown()) {
			countdownLayout.setVisibility(View.VISIBLE);
			readyLayout.setVisibility(View.GONE);

			int hours = (int) ((maxTime - minutes) / 3600000L);
			int minute = (int) Math
					.floor(((maxTime - minutes) % 3600000L) / 60000d);

			minutesText.setText(String.format("%02d", minute) + " ");
			hoursText.setText(String.format("%02d", hours) + " ");
			unitText.setText("小时");
			dateText.setText(dateFormat.format(afterwork) + " ");
			timeText.setText(timeOfDayFormat.format(afterwork) + " ");
		}
	}
}
