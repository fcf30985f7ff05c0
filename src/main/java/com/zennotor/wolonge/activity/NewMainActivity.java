/*
 * Hosts the app's main screen, where a tab bar switches among four fragments in a single
 * container. Each fragment is found by a string tag and is shown or hidden rather than recreated.
 * currentTag and tabIndex record which fragment is visible and which tab position it came from, so
 * the next switch knows what to hide and which slide animation to use. Server results arrive
 * through onObject keyed by request id (37, 38, 41), and dialog choices arrive through
 * onPositionChanged and onPositionRemoved keyed by request code. Public badge methods put dots on
 * the tab buttons. onCreate wires the views, registers a broadcast receiver, restores badges from
 * preferences and starts the count and version requests.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ActionSheet;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.ColorBean;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.MessageDialogBuilder;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.fragment.AfterWorkFragment;
import com.zennotor.wolonge.fragment.FriendsNotifyFragment;
import com.zennotor.wolonge.fragment.LoginRegisterFragment;
import com.zennotor.wolonge.fragment.MainTabFragment;
import com.zennotor.wolonge.fragment.ProfileFragment;
import com.zennotor.wolonge.service.GetLocationService;

/**
 * Acts as its own listener for the tab group, the title-bar button, async results, dialogs and the
 * report action sheet; most callbacks dispatch on a numeric id or code.
 */
public class NewMainActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ZoomListener, ResultCallback, DialogCallback,
		OnPositionListener {

	public RelativeLayout layoutContent;
	private TextView titleView;
	private ImageView searchButton;
	private RadioGroup tabGroup;
	private RadioButton meTab, loginTab, friendsTab;
	RadioButton messageTab;
	private FrameLayout fragmentContainer;
	private MainNotificationReceiver notifyReceiver;
	private RelativeLayout menuLayout;

	/**
	 * Position of the visible tab, from 1 for the card tab to 4 for the profile tab.
	 * onCheckedChanged compares it to choose a left slide when moving back from a higher tab, or a
	 * bottom slide otherwise. It is left unchanged when the login fragment is shown.
	 */
	int tabIndex;
	private long lastBackPressTime;
	/**
	 * Sub-tab that the message fragment should open, set to 0, 1 or 2 by onNewIntent and reset to
	 * -1 after the message tab is shown. Its Java default is 0, so a first message-tab visit with
	 * no intent passes 0.
	 */
	private int pendingMessageType;
	/**
	 * Tag of the fragment now shown in R.id.content_main: card, fri, message, my_pers or login.
	 * Every switch looks up this tag to hide the old fragment, so it has to match the last
	 * committed transaction.
	 */
	public String currentTag;
	/**
	 * Feed and user chosen in showReportMenu, passed to ReportActivity by onPullChanged and
	 * cleared by onPullEnd.
	 */
	private String feedId;
	private String userId;

	public DrawerLayout layout;

	public boolean checkVersionManually;

	/**
	 * Static flag that is true from the end of onCreate until onDestroy or a confirmed back-press
	 * exit, so it can be read without an instance.
	 */
	public static boolean isActive;
	/**
	 * Each show method for friends notices sets one of these flags. While any flag is true the
	 * friends tab keeps its dot, and clearFriendsDot restores the plain icon only when all three
	 * are false.
	 */
	boolean friListPending, friLoopPending, interestPending;

	/**
	 * Replaces the action bar's custom view with a plain title layout. The button bound in
	 * initTitleBar disappears until the card tab calls initTitleBar again.
	 */
	private void showTitle(final String name) {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(this).inflate(R.layout.ac_base_action, null);
		TextView titleName = (TextView) v.findViewById(R.id.ab_title);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(name);
		getActionBar().setCustomView(v, params);
	}

	/**
	 * Inflates the card tab's title bar and routes its button to onClick. titleView is cached but
	 * never written here.
	 */
	private void initTitleBar() {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		View editBarLayout = LayoutInflater.from(this).inflate(R.layout.ac_main_action_bar,
				null);
		titleView = (TextView) editBarLayout.findViewById(R.id.tv_title);
		searchButton = (ImageView) editBarLayout.findViewById(R.id.bt_add_friend);
		searchButton.setOnClickListener(this);
		getActionBar().setCustomView(editBarLayout, layoutParams);
	}

	/**
	 * Shows the login/register fragment in place of the current one, reusing it when it is already
	 * added under tag login. The guard makes repeat calls do nothing, so the hide step never
	 * targets the login fragment itself.
	 */
	private void showLoginFragment() {
		if (!"login".equals(currentTag)) {
			FragmentManager manager = getSupportFragmentManager();
			LoginRegisterFragment loginFragment = (LoginRegisterFragment) manager
					.findFragmentByTag("login");
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment hideFragment = manager.findFragmentByTag(currentTag);
			if (loginFragment != null) {
				if (hideFragment != null) {
					transaction.hide(hideFragment);
				}
				// commitAllowingStateLoss lets the switch run even after state has been saved; the
				// change is simply not kept if the activity is later restored.
				transaction.show(loginFragment).commitAllowingStateLoss();
			} else {
				if (hideFragment != null) {
					transaction.hide(hideFragment);
				}
				transaction.add(R.id.content_main, new LoginRegisterFragment(), "login")
						.commitAllowingStateLoss();
			}
			currentTag = "login";
		}
	}

	@Override
	public final void onPullEnd() {
		feedId = null;
		userId = null;
	}

	/**
	 * Opens ReportActivity with the ids stored by showReportMenu. The direction is ignored, and if
	 * showReportMenu was never called both extras are null.
	 */
	@Override
	public final void onPullChanged(int direction) {
		Intent i = new Intent(this, ReportActivity.class);
		i.putExtra("feed_id", feedId);
		i.putExtra("uid", userId);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
	}

	/**
	 * 更新最新的消息Badge
	 */
	public final void updateMessageBadge(int ctCount, int msgCount, int sysCount) {
		// Any positive count turns the message tab dot blue. All-zero counts leave the current
		// icon as it is and do not reset it.
		if (ctCount > 0 || msgCount > 0 || sysCount > 0) {
			messageTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_blue, 0, 0);
		}
		// The message fragment exists only after the message tab has been opened once, so the
		// per-tab counts are passed on only then.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("message");
		if (fragment != null) {
			((MainTabFragment) fragment).updateTabDrawables(ctCount, msgCount, sysCount);
		}
	}

	@Override
	public final void onObject(int id, Object result) {
		switch (id) {
		// Result of the notice-count request started in onCreate. Green, red and blue are passed
		// in the same order as updateMessageBadge's three counts.
		case 37:
			ColorBean badges = (ColorBean) result;
			if (badges == null) {
				break;
			}
			getSharedPreferences("pre_notifies", MODE_PRIVATE);
			if (badges.getGreen() > 0 || badges.getRed() > 0 || badges.getBlue() > 0) {
				updateMessageBadge(badges.getGreen(), badges.getRed(), badges.getBlue());
			}
			break;
		// Result of the new-friends request, a numeric string. A positive count is saved as
		// pre_notifies count, which onCreate reads on the next start, and sets the interest dot. A
		// non-numeric string falls into the empty catch and changes nothing.
		case 38:
			if (result != null) {
				String r = (String) result;
				try {
					int count = Integer.parseInt(r);
					if (count > 0) {
						SharedPreferences preferences = getSharedPreferences("pre_notifies",
								MODE_PRIVATE);
						preferences.edit().putInt("count", count).commit();
						showFriendsListDot();
					}
				} catch (Exception e) {
				}
			}
			break;
		// Version-check result: res[0] is the latest version name and res[1] the update message.
		// The checking dialog from onCreate is dismissed before the result is examined, even when
		// it is null.
		case 41:
			MessageDialogFragment fragment = (MessageDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("check_new_ver");
			if (fragment != null) {
				fragment.dismiss();
			}
			if (result != null) {
				Object[] res = (Object[]) result;
				String newVersion = (String) res[0];
				SharedPreferences preferences = getSharedPreferences("cookies", MODE_PRIVATE);
				// Used when the installed package info cannot be read.
				String curVersion = "1.0";
				try {
					curVersion = getPackageManager().getPackageInfo("com.zennotor.wolonge",
							0).versionName;
				} catch (PackageManager.NameNotFoundException exception) {
					exception.printStackTrace();
				}
				// Versions are compared only for equality, so any server name that differs from
				// the installed one is treated as an update.
				if (!curVersion.equals(newVersion)) {
					// ver_name is read back by onPositionChanged case 42 to build the download
					// address.
					preferences.edit().putBoolean("new_version", true)
							.putString("ver_name", newVersion).commit();
					String message = (String) res[1];
					try {
						// Request code 42 sends the positive button to onPositionChanged case 42,
						// which downloads the stored version.
						AlertBuilder builder = DialogHelper
								.createBuilder(this, getSupportFragmentManager()).setTitle("版本更新")
								.setMessage((CharSequence) message).setPositiveButton("立即更新")
								.setNegativeButton("取消")
								.setRequestCode(42);
						builder.setTag(curVersion).show();
						setTheme(R.style.Theme_Dialog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					preferences.edit().putBoolean("new_version", false).commit();
					if (checkVersionManually) {
						Toast.makeText(this, "当前已是新版本，无需更新", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a one-item action sheet with this activity as listener. It also remembers the feed and
	 * user that onPullChanged later reports.
	 */
	public final void showReportMenu(String feedId, String userId) {
		setTheme(R.style.Theme_ActionSheet);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles(new String[] { "举报" }).setCancelableOnTouchOutside()
				.setListener(NewMainActivity.this).show();
		this.feedId = feedId;
		this.userId = userId;
	}

	@Override
	public final void onPositionChanged(int code) {
		switch (code) {
		case 44:
			// Starts a temporary login with request code 17. onActivityResult checks for 17 on
			// return to unlock the card and select the card tab.
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("temp_login", 17);
			startActivityForResult(intent, 17);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 41:
			Intent settings = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
			startActivity(settings);
			break;
		case 45:
			Intent location = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(location);
			break;
		case 42:
			// Downloads the APK named after the ver_name stored by onObject case 41; Uri.encode
			// escapes it for the path. The file is written to the app's external files directory,
			// and the system notification stays after completion. Any failure is only printed.
			try {
				String version = getSharedPreferences("cookies", MODE_PRIVATE)
						.getString("ver_name", "");
				DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse("https://download.example/download/app"
								+ Uri.encode(version) + ".apk"));
				request.setDestinationInExternalFilesDir(this, null, "xiabanla.apk");
				request.setNotificationVisibility(
						DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				manager.enqueue(request);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示需要先登录
	 */
	public final void showLoginRequired() {
		// Code 44 is handled in two places: onPositionChanged opens the login screen and
		// onPositionRemoved unlocks the card fragment.
		AlertBuilder builder = DialogHelper.createBuilder(this, getSupportFragmentManager())
				.setTitle("温馨提示")
				.setMessage((CharSequence) "查看更多信息，请先登录").setPositiveButton("确定")
				.setNegativeButton("取消")
				.setRequestCode(44);
		builder.setTag("login").show();
		setTheme(R.style.Theme_Dialog);
	}

	@Override
	public final void onPositionRemoved(int code) {
		switch (code) {
		case 44:
			AfterWorkFragment fragment1 = (AfterWorkFragment) getSupportFragmentManager()
					.findFragmentByTag("card");
			if (fragment1 != null) {
				fragment1.resetLock();
			}
			break;
		default:
			break;
		}
	}

	public final void showMessageDot() {
		messageTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_dot_me_bg_red, 0, 0);
	}

	/**
	 * 显示新的式友提醒
	 */
	public final void showFriendsDot() {
		// Only the first pending notice changes the icon; later notices only set their flag and
		// update the fragment badge.
		if (!friListPending && !friLoopPending && !interestPending) {
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_white, 0, 0);
		}
		// Marks the friend list pending so clearFriendsDot keeps the dot.
		friListPending = true;
		FriendsNotifyFragment fragment = (FriendsNotifyFragment) getSupportFragmentManager().findFragmentByTag("fri");
		if (fragment != null) {
			fragment.showFriendListBadge();
		}
	}

	/**
	 * 显示新的好友动态提醒
	 */
	public final void showFriendsRequestDot() {
		if (!friListPending && !friLoopPending && !interestPending) {
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_white, 0, 0);
		}
		friLoopPending = true;
		FriendsNotifyFragment fragment = (FriendsNotifyFragment) getSupportFragmentManager().findFragmentByTag("fri");
		if (fragment != null) {
			fragment.showFriendLoopBadge();
		}
	}

	/**
	 * Restores the plain friends icon only when no notice flag is set; otherwise the call changes
	 * nothing.
	 */
	public final void clearFriendsDot() {
		if (!friLoopPending && !friListPending && !interestPending) {
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_friend_selector, 0, 0);
		}
	}

	/**
	 * Sets interestPending and asks the friends fragment for its notify badge. onObject case 38
	 * calls this when the server reports new friends.
	 */
	public final void showFriendsListDot() {
		if (!friListPending && !friLoopPending && !interestPending) {
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_white, 0, 0);
		}
		interestPending = true;
		FriendsNotifyFragment fragment = (FriendsNotifyFragment) getSupportFragmentManager().findFragmentByTag("fri");
		if (fragment != null) {
			fragment.showNotifyBadge();
		}
	}

	public final void reloadCard() {
		AfterWorkFragment fragment = (AfterWorkFragment) getSupportFragmentManager()
				.findFragmentByTag("card");
		if (fragment != null) {
			fragment.scheduleFling();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0) {
			AfterWorkFragment fragment = (AfterWorkFragment) getSupportFragmentManager()
					.findFragmentByTag("card");
			if (fragment != null) {
				fragment.resetLock();
			}
		} else if (requestCode == 17
				&& resultCode == 17) {
			AfterWorkFragment fragment = (AfterWorkFragment) getSupportFragmentManager()
					.findFragmentByTag("card");
			if (fragment != null) {
				fragment.resetLock();
				loginTab.performClick();
			}
		} else if (requestCode != 19) {
			if (requestCode == 20) {
				data.getStringExtra("id");
			} else if (requestCode == 21) {
				data.getStringExtra("id");
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager manager = getSupportFragmentManager();
		switch (checkedId) {
		case R.id.tab0:
			initTitleBar();
			FragmentTransaction transaction = manager.beginTransaction();
			Fragment fragment = manager.findFragmentByTag(currentTag);
			AfterWorkFragment cardFragment = (AfterWorkFragment) manager.findFragmentByTag("card");
			if (cardFragment != null) {
				if (fragment != null) {
					transaction.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right).show(cardFragment).hide(fragment)
							.commitAllowingStateLoss();
				} else {
					transaction.show(cardFragment).commitAllowingStateLoss();
				}
			} else {
				if (fragment != null) {
					transaction.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right)
							.add(R.id.content_main, new AfterWorkFragment(), "card")
							.hide(fragment).commitAllowingStateLoss();
				} else {
					transaction.add(R.id.content_main, new AfterWorkFragment(), "card")
							.commitAllowingStateLoss();
				}
			}
			// With tabIndex 1, the next switch to any other tab slides in from the bottom.
			tabIndex = 1;
			currentTag = "card";
			break;
		case R.id.tab1:
			showTitle("好友");
			if (AppUtils.isLogin(this)) {
				transaction = manager.beginTransaction();
				fragment = manager.findFragmentByTag(currentTag);
				FriendsNotifyFragment friendsNotifyFragment = (FriendsNotifyFragment) manager.findFragmentByTag("fri");
				if (friendsNotifyFragment != null) {
					if (fragment != null) {
						// Arriving from message or profile (tabIndex 3 or 4 is greater than 2)
						// slides in from the left. Arriving from the card tab (1) slides up from
						// the bottom.
						transaction.setCustomAnimations(
								tabIndex > 2 ? android.R.anim.slide_in_left
										: R.anim.slide_in_bottom,
								tabIndex > 2 ? android.R.anim.slide_out_right
										: R.anim.slide_out_bottom).show(friendsNotifyFragment)
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.show(friendsNotifyFragment)
								.commitAllowingStateLoss();
					}
				} else {
					if (fragment != null) {
						transaction.setCustomAnimations(
								tabIndex > 2 ? android.R.anim.slide_in_left
										: R.anim.slide_in_bottom,
								tabIndex > 2 ? android.R.anim.slide_out_right
										: R.anim.slide_out_bottom)
								.add(R.id.content_main,
										new FriendsNotifyFragment(), "fri")
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.add(R.id.content_main,
								new FriendsNotifyFragment(), "fri")
								.commitAllowingStateLoss();
					}
				}
				currentTag = "fri";
				tabIndex = 2;
			} else {
				// tabIndex is not updated here, so the next animation is still chosen from the
				// last real tab.
				showLoginFragment();
				currentTag = "login";
			}
			break;
		case R.id.tab2:
			showTitle("消息");
			if (AppUtils.isLogin(this)) {
				transaction = manager.beginTransaction();
				fragment = manager.findFragmentByTag(currentTag);
				Fragment messageFragment = manager.findFragmentByTag("message");
				if (messageFragment != null) {
					// A sub-tab set by onNewIntent is applied to the existing fragment before it
					// is shown; a new fragment gets it through newInstance.
					if (pendingMessageType != -1) {
						((MainTabFragment) messageFragment).selectTab(pendingMessageType);
					}
					if (fragment != null) {
						transaction.setCustomAnimations(
								tabIndex > 3 ? android.R.anim.slide_in_left
										: R.anim.slide_in_bottom,
								tabIndex > 3 ? android.R.anim.slide_out_right
										: R.anim.slide_out_bottom).show(messageFragment)
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.show(messageFragment).commitAllowingStateLoss();
					}
				} else {
					messageFragment = MainTabFragment.newInstance(pendingMessageType);
					if (fragment != null) {
						transaction.setCustomAnimations(
								tabIndex > 3 ? android.R.anim.slide_in_left
										: R.anim.slide_in_bottom,
								tabIndex > 3 ? android.R.anim.slide_out_right
										: R.anim.slide_out_bottom)
								.add(R.id.content_main, messageFragment, "message")
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.add(R.id.content_main, messageFragment, "message")
								.commitAllowingStateLoss();
					}
				}
				currentTag = "message";
				tabIndex = 3;
				// Reset so a later plain tap keeps whichever sub-tab the fragment already shows.
				pendingMessageType = -1;
			} else {
				showLoginFragment();
				currentTag = "login";
			}
			break;
		case R.id.tab3:
			showTitle("个人");
			// The transaction is opened before the login check. In the logged-out branch it is
			// never committed, and showLoginFragment opens its own.
			transaction = manager.beginTransaction();
			fragment = manager.findFragmentByTag(currentTag);
			if (AppUtils.isLogin(this)) {
				Fragment personalFragment = manager.findFragmentByTag("my_pers");
				if (personalFragment != null) {
					if (fragment != null) {
						// Profile is the highest tab, so it always enters from the bottom.
						transaction
								.setCustomAnimations(R.anim.slide_in_bottom,
										R.anim.slide_out_bottom).show(personalFragment)
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.show(personalFragment).commitAllowingStateLoss();
					}
				} else {
					if (fragment != null) {
						transaction.setCustomAnimations(R.anim.slide_in_bottom,
								R.anim.slide_out_bottom)
								.add(R.id.content_main, new ProfileFragment(), "my_pers")
								.hide(fragment).commitAllowingStateLoss();
					} else {
						transaction.add(R.id.content_main, new ProfileFragment(),
								"my_pers").commitAllowingStateLoss();
					}
				}
				currentTag = "my_pers";
				tabIndex = 4;
			} else {
				showLoginFragment();
				currentTag = "login";
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Title-bar button: opens FindMenuActivity when logged in, otherwise shows the login
		// prompt.
		case R.id.bt_add_friend:
			if (AppUtils.isLogin(this)) {
				Intent intent = new Intent(this, FindMenuActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
			} else {
				showLoginRequired();
			}
			break;
		case R.id.bt_profile:
			if (AppUtils.isLogin(this)) {
				AppUtils.openCenterPage(this);
			} else {
				showLoginRequired();
			}
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_main);
		fragmentContainer = (FrameLayout) findViewById(R.id.content_main);
		layoutContent = (RelativeLayout) findViewById(R.id.main_content_layout);
		meTab = (RadioButton) findViewById(R.id.tab3);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.rl_side_menu);
		loginTab = (RadioButton) findViewById(R.id.tab0);
		friendsTab = (RadioButton) findViewById(R.id.tab1);
		messageTab = (RadioButton) findViewById(R.id.tab2);
		// The listener is set before setChecked, so checking tab0 runs onCheckedChanged, which
		// adds the card fragment and sets currentTag on first start.
		tabGroup.setOnCheckedChangeListener(this);
		loginTab.setChecked(true);
		findViewById(R.id.bt_profile).setOnClickListener(this);
		// Locks the side-menu drawer closed so it cannot be swiped open.
		layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuLayout);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			initTitleBar();
		}

		// Covers login state, message and friends notices, cache updates and connectivity changes,
		// all handled by MainNotificationReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.logout");
		filter.addAction("com.zennotor.login");
		filter.addAction("com.zennotor.publish.bmsg");
		filter.addAction("com.zennotor.receive.ct");
		filter.addAction("com.zennotor.receive.msg");
		filter.addAction("com.zennotor.receive.sys");
		filter.addAction("com.zennotor.receive.change");
		filter.addAction("com.zennotor.receive.friends.change");
		filter.addAction("com.zennotor.update.cache");
		filter.addAction("com.zennotor.comment.update.cache");
		filter.addAction("com.zennotor.update.company.list");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.zennotor.update.friends.service");
		filter.addAction("com.zennotor.receive.friends.clear");
		filter.addAction("com.zennotor.interest.num.update");
		filter.addAction("com.zennotor.update.nickname");
		filter.addAction("com.zennotor.friends.msg.update");
		filter.addAction("com.zennotor.nc.click");
		// The receiver is given this activity and is unregistered in onDestroy.
		notifyReceiver = new MainNotificationReceiver(this);
		registerReceiver(notifyReceiver, filter);
		boolean fromGetuiToComment = false;
		boolean fromGetuiToFriends = false;
		if (getIntent() != null) {
			fromGetuiToComment = getIntent().getBooleanExtra("from_getui_comment", false);
			fromGetuiToFriends = getIntent().getBooleanExtra("from_getui_friends", false);
		}
		// When the launching intent has from_getui_comment or from_getui_friends set to true, the
		// matching server request is skipped.
		if (!fromGetuiToComment) {
			HttpPostTask task = new HttpPostTask(
					"http://app.example/notice/getNoticeCount", null,
					37);
			task.setCallback(this);
			task.execute();
		}
		if (!fromGetuiToFriends) {
			HttpPostTask task = new HttpPostTask(
					"http://app.example/notice/hasNewFriends", null,
					38);
			task.setCallback(this);
			task.execute();
		}
		// Restores the badges from stored values so the dots show before the requests return.
		SharedPreferences preferences2 = getSharedPreferences("pre_notifies", MODE_PRIVATE);
		int ct = preferences2.getInt("ct", 0);
		int msg = preferences2.getInt("msg", 0);
		int sys = preferences2.getInt("sys", 0);
		int friendsCount = preferences2.getInt("count", 0);
		boolean fri_list = preferences2.getBoolean("fri_list", false);
		boolean fri_loop = preferences2.getBoolean("fri_loop", false);
		boolean interest = preferences2.getBoolean("interest", false);
		if (ct > 0 || msg > 0 || sys > 0) {
			updateMessageBadge(ct, msg, sys);
		}
		// A stored interest flag marks the message tab, not the friends tab.
		if (interest) {
			messageTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_blue, 0, 0);
		}
		// tab0 was checked above, so the isChecked test passes here and the dot depends only on
		// the stored values.
		if ((fri_list || fri_loop || friendsCount > 0) && !friendsTab.isChecked()) {
			friendsTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_dot_me_bg_white, 0, 0);
		}
		startService(new Intent(this, GetLocationService.class));
		// The dialog is tagged check_new_ver so onObject case 41 can find and dismiss it.
		if (checkVersionManually) {
			MessageDialogBuilder builder = MessageDialogFragment
					.newBuilder(this, getSupportFragmentManager()).setMessage("正在检测新版本")
					.setTag("check_new_ver");
			builder.setTitle("检测新版本").show();
			setTheme(R.style.Theme_Dialog);
		}
		// The version request is sent on every create. Its result is handled in onObject case 41.
		HttpPostTask task = new HttpPostTask("http://app.example/api/api/appVer",
				null, 41);
		task.setCallback(this);
		task.execute();
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(notifyReceiver);
		super.onDestroy();
		isActive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > 2000) {
				Toast.makeText(NewMainActivity.this, "再按一次退出程序", Toast.LENGTH_LONG)
						.show();
				lastBackPressTime = now;
				return res;
			}
			NewMainActivity.this.finish();
			isActive = false;
		}
		res = super.onKeyDown(keyCode, event);
		return res;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The type extra chooses the target: ch_2_me selects the profile tab, register_login the
		// card tab, and 0, 1 or 2 open the message tab on that sub-tab.
		if ("ch_2_me".equals(intent.getStringExtra("type"))) {
			meTab.setChecked(true);
		} else if ("register_login".equals(intent.getStringExtra("type"))) {
			loginTab.setChecked(true);
		} else if ("1".equals(intent.getStringExtra("type"))) {
			pendingMessageType = 1;
			// Checking an already checked radio button fires no change, so an open message
			// fragment is switched directly. pendingMessageType then stays set until the next
			// switch to the message tab.
			if (messageTab.isChecked()) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("message");
				if (fragment != null) {
					((MainTabFragment) fragment).selectTab(1);
				}
			} else {
				messageTab.setChecked(true);
			}
		} else if ("0".equals(intent.getStringExtra("type"))) {
			pendingMessageType = 0;
			if (messageTab.isChecked()) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("message");
				if (fragment != null) {
					((MainTabFragment) fragment).selectTab(0);
				}
			} else {
				messageTab.setChecked(true);
			}
		} else if ("2".equals(intent.getStringExtra("type"))) {
			pendingMessageType = 2;
			if (messageTab.isChecked()) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("message");
				if (fragment != null) {
					((MainTabFragment) fragment).selectTab(2);
				}
			} else {
				messageTab.setChecked(true);
			}
		}
	}
}
