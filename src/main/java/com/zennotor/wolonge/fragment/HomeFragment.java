/*
 * Hosts the home tab: a header of icons, a lock overlay, and a feed fragment kept under the tag
 * "a" in the home_page_content container. Clicks and the lock's slide callback check the login
 * token read from the pre_user_info preferences; without a token they ask MainActivity for a login
 * prompt. Public setters let MainActivity pass the token, title icon, loading state and message
 * icon down to that feed fragment through the fragment manager. The lock overlay shows when the
 * stored "afterwork" time is at least 16 hours old, checked on resume and in showContentFragment.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.IPhoneLockView;
import com.zennotor.wolonge.View.SlideCallback;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.MapPageActivity;
import com.zennotor.wolonge.activity.MessagePageActivity;
import com.zennotor.wolonge.activity.PublishMainActivity2;
import com.zennotor.wolonge.activity.SearchActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;

public final class HomeFragment extends Fragment implements
		OnClickListener, SlideCallback {

	/**
	 * Weak reference to the host. The casts in onCreateView require the host to be a MainActivity.
	 */
	private WeakReference<MainActivity> activityRef;
	private ImageView menuIcon;
	private ImageView messageIcon;
	
	private ImageView mapIcon;
	private ImageView searchIcon;
	
	private FrameLayout contentContainer;
	private IPhoneLockView lockView;
	private RelativeLayout lockContainer;
	

	private SharedPreferences userPrefs;
	private PullToRefreshListView listView;
	/**
	 * Null means not logged in; onClick and onSlideDone test it before acting.
	 */
	private String loginToken;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentLayout = inflater.inflate(R.layout.homepage_layout, container, false);
		menuIcon = (ImageView) contentLayout.findViewById(R.id.homepage_head_menu);
		messageIcon = (ImageView) contentLayout
				.findViewById(R.id.homepage_head_msg);
		mapIcon = (ImageView) contentLayout.findViewById(R.id.homepage_head_map);
		searchIcon = (ImageView) contentLayout.findViewById(R.id.homepage_head_search);
		listView = (PullToRefreshListView) contentLayout.findViewById(R.id.frienddetail_timeline_listview);
		contentContainer = (FrameLayout) contentLayout.findViewById(R.id.home_page_content);
		lockView = (IPhoneLockView) contentLayout.findViewById(R.id.iphonelock_view);
		lockContainer = (RelativeLayout) lockView.findViewById(R.id.iphonelock_zone);
		lockView.setUnlockListener(this);
		activityRef = new WeakReference<MainActivity>((MainActivity)getActivity());
		menuIcon.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		mapIcon.setOnClickListener(this);
		userPrefs = ((MainActivity)activityRef.get()).getSharedPreferences("pre_user_info",
				Context.MODE_PRIVATE);
		loginToken = userPrefs.getString("loginToken", null);
		// A new FeedFragment always ends up under tag "a". When one already exists, replace swaps
		// it out instead of adding a second.
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag("a");
		if (fragment != null) {
			FragmentTransaction fTransaction = fm
					.beginTransaction();
			fTransaction.replace(
					R.id.home_page_content,
					new FeedFragment(), "a").commitAllowingStateLoss();
		} else {
			FragmentTransaction fTransaction = fm
					.beginTransaction();
			fTransaction.add(R.id.home_page_content,
					new FeedFragment(),"a").commitAllowingStateLoss();
		}
		
		
		return contentLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reset and login ids are handled before the login check, so they work for logged-out
		// users too.
		case R.id.iphonelock_reset:
			lockView.reset();
			break;
		case R.id.login_button:
			//跳转登录界面
			Intent loginIntent = new Intent(activityRef.get(), WelcomeActivity.class);
			// 0x11 is 17, used both as the extra's value and as the request code.
			loginIntent.putExtra("temp_login", 0x11);
			startActivityForResult(loginIntent, 0x11);
			break;
		default:
			/**
			 * 对于未登录用户,只能查看该界面
			 * 其他界面跳转交由MainActivity进行处理
			 */
			if(loginToken == null) {
				openMainPage();
				break;
			}
				switch (v.getId()) {
				case R.id.homepage_head_menu:
					if(activityRef.get() != null) {
						((MainActivity)activityRef.get()).menuDrawer.openMenu();
						((MainActivity)activityRef.get()).refreshCountdown();
					}
					break;
				case R.id.homepage_head_msg:
					startActivity(new Intent(activityRef.get(), MessagePageActivity.class));
					break;
				case R.id.head_left_text:
					((MainActivity)activityRef.get()).menuDrawer.closeMenu();
					break;
				case R.id.homepage_head_search:
					Intent intent = new Intent(activityRef.get(), SearchActivity.class);
					startActivity(intent);
					break;
				case R.id.homepage_head_map:
					Intent mapIntent = new Intent(activityRef.get(), MapPageActivity.class);
					mapIntent.putExtra("type", 0);
					startActivity(mapIntent);
					break;
				default:
					break;
				}
			break;
		}
	}
	
	
	private void openMainPage() {
		if(getActivity() != null)
		((MainActivity)getActivity()).showLoginPrompt();
	}
	
	@Override
	public void onSlideDone() {
		// Same login gate as onClick. Logged-in users open the publish screen with type 1 and
		// request code 19.
		if(loginToken == null) {
			openMainPage();
			return;
		}
			Intent intent = new Intent(activityRef.get(), PublishMainActivity2.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 19);
	}
	
	/**
	 * 切换左上角的图标
	 * @param resId
	 */
	public void setTitleDrawable(int resId) {
		// Sets the left drawable only; the zeros leave the other three sides empty.
		Fragment fragment = getFragmentManager().findFragmentByTag("a");
		if(fragment != null) {
			((FeedFragment)fragment).titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}
	}
	
	/**
	 * 设置登陆标记
	 * @param token
	 */
	public void setLoginToken(String token) {
		Fragment fragment = getFragmentManager().findFragmentByTag("a");
		if(fragment != null) {
			((FeedFragment)fragment).setLoginToken(token);
		}
		// Stored here as well so this fragment's own login checks see the new token.
		loginToken = token;
	}

	
	/**
	 * 设置title的loading
	 * @param isLoading
	 */
	public void setLoadingState(boolean isLoading) {
		Fragment fragment = getFragmentManager().findFragmentByTag("a");
		if(fragment != null) {
			((FeedFragment)fragment).setToggleState(isLoading);
		}
	}
	
	
	public void showContentFragment() {
		FragmentManager manager = getFragmentManager();
		Fragment fragment = manager.findFragmentByTag("a");
		FragmentTransaction transaction = manager.beginTransaction();
		if(fragment == null) {
			transaction.add(R.id.home_page_content, new FeedFragment(), "a").commitAllowingStateLoss();
		} else {
			transaction.show(fragment).commitAllowingStateLoss();
		}
		
		
		// The threshold is 1000*60*60*16 = 57,600,000 ms, i.e. 16 hours. A missing value reads as
		// 0, so the difference is the whole current epoch time and the lock shows.
		long lastTime = userPrefs.getLong("afterwork", 0);
		if(System.currentTimeMillis() - lastTime >= 1000 * 60 * 60 * 16) {
			lockView.setVisibility(View.VISIBLE);
			// Writing 0 keeps the difference above the threshold, so later checks keep showing the
			// lock until a newer time is stored.
			userPrefs.edit().putLong("afterwork", 0).commit();
		} else {
			lockView.setVisibility(View.GONE);
		}
	}

	
	
	/**
	 * 设置消息图标
	 * @param resId
	 */
	public void setRightIconResource(int resId) {
		FeedFragment fragment = (FeedFragment) getFragmentManager().findFragmentByTag("a");
		// Unlike the other setters there is no null check, so the feed fragment under "a" must
		// already exist.
		fragment.messageIcon.setImageResource(resId);
	}
	
	/**
	 * 重置锁屏
	 */
	public void refreshLock() {
		lockView.reset();
	}
	
	public void showLock() {
		lockView.setVisibility(View.VISIBLE);
		// Unlike showContentFragment, this shows and resets the lock regardless of the "afterwork"
		// time, which it neither reads nor writes.
		lockView.reset();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			((MainActivity)activityRef.get()).pendingLoad = false;
			if(((MainActivity)activityRef.get()).hasNewFriends) {
				setTitleDrawable(R.drawable.button_a);
			} else {
				setTitleDrawable(R.drawable.ic_navcontent_home);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		long lastTime = userPrefs.getLong("afterwork", 0);
		// Same 16-hour rule as showContentFragment, but the lock is also reset to its start state
		// before it is shown.
		if(System.currentTimeMillis() - lastTime >= 1000 * 60 * 60 * 16) {
			lockView.reset();
			lockView.setVisibility(View.VISIBLE);
			userPrefs.edit().putLong("afterwork", 0).commit();
		} else {
			lockView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
