/*
 * Settings screen shown inside MainActivity: it inflates the settings layout, routes every row tap
 * through one click handler, and either flips a switch, opens another activity, asks the host to
 * check for updates, or shows a confirmation dialog. onCreateView must run first, because it
 * stores the weak reference to the host activity and opens the local store, and every other method
 * relies on both. Logout takes two steps: logout() posts the login token, then onUploadResult
 * clears preferences and cached tables, stops the background services and returns to
 * WelcomeActivity. onObject receives the update-check result and either shows a toast or offers an
 * update dialog.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.SwitchButton;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.activity.AdviseActivity;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.activity.RecommendActivity;
import com.zennotor.wolonge.activity.SettingPwdActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.service.GetLocationService;
import com.zennotor.wolonge.service.GetuiNotificationService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements both result callbacks so that one instance can receive the logout reply and the
 * update-check result, each told apart by its request type.
 */
public final class SettingsFragment extends Fragment 
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback, ResultCallback2 {
	private RelativeLayout profileRow;
	private RelativeLayout firstToggleRow;
	private RelativeLayout secondToggleRow;
	private RelativeLayout thirdToggleRow;
	private RelativeLayout fourthToggleRow;
	private RelativeLayout fifthToggleRow;
	private RelativeLayout passwordRow;
	private RelativeLayout menuRow;
	private RelativeLayout adviseRow;
	private RelativeLayout logoutRow;
	private RelativeLayout recommendRow;
	private SwitchButton firstToggle;
	private SwitchButton secondToggle;
	private SwitchButton thirdToggle;
	private SwitchButton fourthToggle;
	private SwitchButton fifthToggle;
	private TextView menuButton;
	private TextView versionLabel;
	private ImageView newVersionBadge;
	private LocalDataStore cacheManager;
	private SharedPreferences cookiePrefs;
	/**
	 * Raw weak reference to the host MainActivity, set in onCreateView; every use casts get() back
	 * to MainActivity, and only some branches check it for null first.
	 */
	private WeakReference activityRef;
	/**
	 * Installed versionName, or "1.0" when the package lookup fails; compared with latestVersion
	 * in onObject.
	 */
	private String currentVersion;
	private String latestVersion;
	
	/**
	 * The token comes from the "pre_user_info" preferences and is null when absent; request type
	 * 28 is what lets onUploadResult recognise the reply to this post.
	 */
	public final void logout() {
		if (getActivity() != null) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("loginToken", ((MainActivity)activityRef.get()).getSharedPreferences("pre_user_info", 0).getString("loginToken", null)));
			HttpPostTask2 httpRequest = new HttpPostTask2("http://app-server.example/login/logout", params, 28);
			httpRequest.setCallback(this);
			httpRequest.execute(new Void[0]);
		}
	}
	
	/**
	 * Sets only the left compound drawable; the zeros leave top, right and bottom empty.
	 */
	public final void setMenuIcon(int resId) {
		menuButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	@Override
	public final void onObject(int requestType, Object rawResult) {
		// Only request type 41 with a non-null result is handled; the result is an Object[]
		// holding the latest version string at index 0 and its description at index 1.
		if ((requestType == 41) && (rawResult != null)) {
			Object[] objects = (Object[])rawResult;
			latestVersion = ((String)objects[0]);
			String versionDesc = ((String)objects[1]);
			// Plain string equality, so "1.0" against "1.0" shows the toast; a differing version
			// that has no description also only shows the toast, and no dialog appears.
			if ((currentVersion.equals(latestVersion)) || (versionDesc == null)) {
				Toast.makeText((Context)activityRef.get(), "当前已是最新版本", Toast.LENGTH_LONG).show();
				return;
			}
			// Request code 42 and the current version as tag go with the dialog, so whatever
			// handles its buttons can tell it apart from the logout dialog, which uses 46.
			AlertBuilder builder = DialogHelper.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
					.setTitle("温馨提示").setMessage((CharSequence) versionDesc).setPositiveButton("立即更新").setNegativeButton("取消").setRequestCode(42).setTag(currentVersion);
			builder.show();
			getActivity().setTheme(R.style.Theme_MDialog);
		}
	}
	
	@Override
	public final void onUploadResult(int requestType, Object data) {
		// Proceeds only for request type 28 when data is an Integer equal to 0; null or any other
		// value leaves the user logged in.
		if ((requestType == 28) && (data != null) && ((Integer)data).intValue() == 0) {
			if ((activityRef != null) && (activityRef.get() != null)) {
				// clientid is read before the clear so it can be written back to both preference
				// files; it is the only key that survives logout, and it becomes "" if it was
				// never stored.
				String redId = ((MainActivity)activityRef.get()).getSharedPreferences("pre_user_info", 0).getString("clientid", "");
				((MainActivity)activityRef.get()).getSharedPreferences("pre_user_info", 0).edit().clear().putString("clientid", redId).commit();
				((MainActivity)activityRef.get()).getSharedPreferences("register_user_info", 0).edit().clear().putString("clientid", redId).commit();
				((MainActivity)activityRef.get()).sendBroadcast(new Intent("com.zennotor.logout"));
				// Drops the locally cached feed, profile and friend tables, so a later login does
				// not show the previous user's data.
				cacheManager.deleteTable("wlg_feed_info_b");
				cacheManager.deleteTable("wlg_feed_info");
				cacheManager.deleteTable("wlg_per_info_b");
				cacheManager.deleteTable("wlg_per_info");
				cacheManager.deleteTable("my_friends");
				cacheManager.deleteTable("wlg_add_friends");
				cacheManager.deleteTable("add_friends_user");
				cacheManager.deleteTable("friends_in");
				cacheManager.deleteTable("friends_in_user");
				((MainActivity)activityRef.get()).stopService(new Intent((Context)activityRef.get(), GetLocationService.class));
				((MainActivity)activityRef.get()).stopService(new Intent((Context)activityRef.get(), GetuiNotificationService.class));
				// Extra "type" 0 is passed to WelcomeActivity, which reads it there.
				Intent LoginIntent = new Intent((Context)activityRef.get(), WelcomeActivity.class);
				LoginIntent.putExtra("type", 0);
				startActivity(LoginIntent);
				((MainActivity)activityRef.get()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}

	@Override
	public final void onClick(View v) {
		// Each case matches a row or button id registered in onCreateView.
		int id = v.getId();
		switch(id){
		case R.id.profile_menu:
			if (activityRef.get() != null) {
				((MainActivity)activityRef.get()).menuDrawer.openMenu();
				((MainActivity)activityRef.get()).refreshCountdown();
			}
			break;
		// Tapping the row flips its switch, so the whole row works as the toggle; setChecked then
		// calls onCheckedChanged through the listener set in onCreateView.
		case R.id.setting_knock_to_find:
			firstToggle.setChecked(!firstToggle.isChecked());
			break;
		case R.id.setting_changed_toggle_1:
			secondToggle.setChecked(!secondToggle.isChecked());
			break;
		case R.id.setting_changed_toggle_2:
			thirdToggle.setChecked(!thirdToggle.isChecked());
			break;
		case R.id.setting_changed_toggle_3:
			fourthToggle.setChecked(!fourthToggle.isChecked());
			break;
		case R.id.setting_changed_toggle_4:
			fifthToggle.setChecked(!fifthToggle.isChecked());
			break;
		case R.id.setting_changed_password:
			if((activityRef != null)&&(activityRef.get() != null)){
				Intent settingPwd=new Intent((Context)activityRef.get(), SettingPwdActivity.class);
				startActivity(settingPwd);
				((MainActivity)activityRef.get()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			break;
		case R.id.setting_app_update:
			// The flag is set before checkUpdate() so the host can tell a user-started check from
			// an automatic one when the result comes back.
			if (activityRef.get() != null) {
				((MainActivity)activityRef.get()).manualUpdateCheck = true;
				((MainActivity)activityRef.get()).checkUpdate();
			}
			break;
		case R.id.setting_advise:
            // Unlike the other branches, these two do not check activityRef for null before using
            // it as the Context.
            startActivity(new Intent((Context)activityRef.get(), AdviseActivity.class));
			break;
		case R.id.setting_recommend:
            startActivity(new Intent((Context)activityRef.get(), RecommendActivity.class));
			break;
		case R.id.setting_logout:
			// The logout row only opens a confirmation dialog with request code 46; the actual
			// server logout runs through logout() from the btn_exit case.
			AlertBuilder logoutInfoBuilder = DialogHelper.createBuilder(getActivity(), getFragmentManager())
					.setTitle("温馨提示").setMessage((CharSequence) "退出后你将无法收到别人的信息，别人也无法找到你，是否继续？")
					.setPositiveButton("确定").setNegativeButton("取消").setRequestCode(46).setTag("login");
			logoutInfoBuilder.show();
			getActivity().setTheme(R.style.Theme_MDialog);
			break;
		case R.id.btn_exit:
			logout();
			break;
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		cookiePrefs = getActivity().getSharedPreferences("cookies", 0);
		menuButton = ((TextView)rootView.findViewById(R.id.profile_menu));
		versionLabel = ((TextView)rootView.findViewById(R.id.setting_app_update_version));
		newVersionBadge = ((ImageView)rootView.findViewById(R.id.setting_app_update_new));
		profileRow = ((RelativeLayout)rootView.findViewById(R.id.setting_profile));
		firstToggleRow = ((RelativeLayout)rootView.findViewById(R.id.setting_knock_to_find));
		passwordRow = ((RelativeLayout)rootView.findViewById(R.id.setting_changed_password));
		menuRow = ((RelativeLayout)rootView.findViewById(R.id.setting_app_update));
		firstToggle = ((SwitchButton)rootView.findViewById(R.id.setting_togglebtn_1));
		secondToggleRow = ((RelativeLayout)rootView.findViewById(R.id.setting_changed_toggle_1));
		secondToggle = ((SwitchButton)rootView.findViewById(R.id.setting_togglebtn_2));
		thirdToggleRow = ((RelativeLayout)rootView.findViewById(R.id.setting_changed_toggle_2));
		thirdToggle = ((SwitchButton)rootView.findViewById(R.id.setting_togglebtn_3));
		fourthToggleRow = ((RelativeLayout)rootView.findViewById(R.id.setting_changed_toggle_3));
		fourthToggle = ((SwitchButton)rootView.findViewById(R.id.setting_togglebtn_4));
		fifthToggleRow = ((RelativeLayout)rootView.findViewById(R.id.setting_changed_toggle_4));
		fifthToggle = ((SwitchButton)rootView.findViewById(R.id.setting_togglebtn_5));
		adviseRow = ((RelativeLayout)rootView.findViewById(R.id.setting_advise));
		logoutRow = ((RelativeLayout)rootView.findViewById(R.id.setting_logout));
		recommendRow = ((RelativeLayout)rootView.findViewById(R.id.setting_recommend));
		// Must be set before the calls below that read activityRef.get(), and before any click or
		// callback can run.
		activityRef = new WeakReference((MainActivity)getActivity());
		menuButton.setOnClickListener(this);
		profileRow.setOnClickListener(this);
		adviseRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
		secondToggleRow.setOnClickListener(this);
		thirdToggleRow.setOnClickListener(this);
		firstToggleRow.setOnClickListener(this);
		fourthToggleRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
		menuRow.setOnClickListener(this);
		fifthToggleRow.setOnClickListener(this);
		recommendRow.setOnClickListener(this);
		firstToggle.setOnCheckedChangeListener(this);
		secondToggle.setOnCheckedChangeListener(this);
		thirdToggle.setOnCheckedChangeListener(this);
		fourthToggle.setOnCheckedChangeListener(this);
		fifthToggle.setOnCheckedChangeListener(this);
		cacheManager = LocalDataStore.getInstance();
		// The singleton store is opened with the application context, not the activity.
		cacheManager.openDatabase(((MainActivity)this.activityRef.get()).getApplicationContext());
		// "new_version" in the "cookies" preferences defaults to false, so the badge stays hidden
		// until something stores true.
		if (cookiePrefs.getBoolean("new_version", false)) {
			newVersionBadge.setVisibility(View.VISIBLE);
		}else{
			newVersionBadge.setVisibility(View.GONE);
		}
		
		if (((MainActivity)this.activityRef.get()).hasNewFriends) {
			menuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_friends_new_selector, 0, 0, 0);
		}else{
			menuButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_friends_selector, 0, 0, 0);
		}
		try {
			// Read at runtime from the package manager; the catch falls back to "1.0" so the label
			// and the comparison in onObject always have a value.
			currentVersion = ((MainActivity)activityRef.get()).getPackageManager().getPackageInfo("com.zennotor.wolonge", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			currentVersion = "1.0";
		}
		versionLabel.setText("当前版本：" + currentVersion);
		return rootView;
	}
	
	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, pendingLoad is cleared and the menu icon is picked
		// again, because hasNewFriends may have changed while the fragment was hidden.
		if (!hidden) {
			((MainActivity)activityRef.get()).pendingLoad = false;
			if (((MainActivity)activityRef.get()).hasNewFriends) {
				this.setMenuIcon(R.drawable.menu_friends_new_selector);
			}else{
				this.setMenuIcon(R.drawable.menu_friends_selector);
			}
		}
	}
}
