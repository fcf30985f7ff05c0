/*
 * Drives the settings screen: it registers this activity as the listener for every row and switch,
 * shows the installed version, and runs two flows that pass request codes through dialog and HTTP
 * callbacks. The update check shows a progress dialog and posts with code 41. The reply lands in
 * onObject, which compares versions, records the outcome in the "cookies" preferences and may
 * raise an update dialog with code 42, whose confirmation in onPositionChanged enqueues an APK
 * download. Logout is confirmed through a dialog with code 46; logout() then posts with code 28,
 * and onUploadResult wipes the session state and returns to the welcome screen. The "new_version"
 * flag and "ver_name" in the "cookies" preferences are shared by onCreate, onObject and the
 * download step.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.SwitchButton;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.MessageDialogBuilder;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.service.GetLocationService;
import com.zennotor.wolonge.service.GetuiNotificationService;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppSettingActivity extends SwipeBackActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback,
        ResultCallback2, DialogCallback, OnPositionListener {
    /**
     * Every one of these rows sends its clicks to onClick; rows 1 to 5 each toggle the switch of
     * the same number.
     */
    private RelativeLayout headerRow, settingRow1, settingRow2, settingRow3,
            settingRow4, settingRow5, passwordRow, updateRow, adviseRow,
            recommendRow;
    /**
     * Singleton cache store, opened in onCreate; its cached tables are dropped after a successful
     * logout.
     */
    private LocalDataStore cacheManager;
    private SwitchButton settingSwitch1, settingSwitch2, settingSwitch3,
            settingSwitch4, settingSwitch5;
    private RelativeLayout logoutRow;
    private TextView versionText;
    private ImageView newVersionDot;
    /**
     * versionName holds the installed version shown in the label, or "1.0" when the package lookup
     * fails.
     */
    private String versionName, channelName;
    /**
     * The "cookies" preferences, holding the "new_version" flag and the "ver_name" that the
     * download URL is built from.
     */
    private SharedPreferences cookiePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsetting);
        // Mode 0 is MODE_PRIVATE, so only this app reads these preferences.
        cookiePrefs = getSharedPreferences("cookies", 0);
        versionText = (TextView) findViewById(R.id.txt_setting_version);
        newVersionDot = (ImageView) findViewById(R.id.obj_setting_dot);
        headerRow = (RelativeLayout) findViewById(R.id.obj_row_header);
        settingRow1 = (RelativeLayout) findViewById(R.id.obj_row_1);
        passwordRow = (RelativeLayout) findViewById(R.id.obj_row_password);
        updateRow = (RelativeLayout) findViewById(R.id.obj_row_update);
        settingSwitch1 = (SwitchButton) findViewById(R.id.obj_switch_1);
        settingRow2 = (RelativeLayout) findViewById(R.id.obj_row_2);
        settingSwitch2 = (SwitchButton) findViewById(R.id.obj_switch_2);
        settingRow3 = (RelativeLayout) findViewById(R.id.obj_row_3);
        settingSwitch3 = (SwitchButton) findViewById(R.id.obj_switch_3);
        settingRow4 = (RelativeLayout) findViewById(R.id.obj_row_4);
        settingSwitch4 = (SwitchButton) findViewById(R.id.obj_switch_4);
        settingRow5 = (RelativeLayout) findViewById(R.id.obj_row_5);
        settingSwitch5 = (SwitchButton) findViewById(R.id.obj_switch_5);

        adviseRow = (RelativeLayout) findViewById(R.id.obj_row_advise);
        logoutRow = (RelativeLayout) findViewById(R.id.obj_row_logout);
        recommendRow = (RelativeLayout) findViewById(R.id.obj_row_recommend);
        headerRow.setOnClickListener(this);
        adviseRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);
        settingRow2.setOnClickListener(this);
        settingRow3.setOnClickListener(this);
        settingRow1.setOnClickListener(this);
        settingRow4.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        updateRow.setOnClickListener(this);
        settingRow5.setOnClickListener(this);
        recommendRow.setOnClickListener(this);

        settingSwitch1.setOnCheckedChangeListener(this);
        settingSwitch2.setOnCheckedChangeListener(this);
        settingSwitch3.setOnCheckedChangeListener(this);
        settingSwitch4.setOnCheckedChangeListener(this);
        settingSwitch5.setOnCheckedChangeListener(this);
        // The store is opened here so that the table deletions in onUploadResult run against an
        // opened database.
        cacheManager = LocalDataStore.getInstance();
        cacheManager.openDatabase(getApplicationContext());
        // The dot reflects the last update check, because onObject writes this flag; it defaults
        // to false, so a fresh install shows no dot.
        if (cookiePrefs.getBoolean("new_version", false)) {
            newVersionDot.setVisibility(View.VISIBLE);
        } else {
            newVersionDot.setVisibility(View.GONE);
        }

        try {
            // Looks up this app's own package by its literal name; if the lookup throws, the label
            // falls back to "1.0".
            versionName = getPackageManager().getPackageInfo("com.zennotor.wolonge",
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        versionText.setText("当前版本：" + versionName);

        // getActionBar returns null when the theme has no action bar, and in that case the custom
        // title bar is skipped.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears all other display flags, so
            // only the inflated custom view is shown.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            View customView = LayoutInflater.from(this).inflate(
                    R.layout.custom_activitybar_layout, null);
            TextView backButton = (TextView) customView
                    .findViewById(R.id.obj_left_title);
            TextView rightTitle = (TextView) customView
                    .findViewById(R.id.obj_right_button);
            // The left title acts as the back button; its click reaches onClick under
            // obj_left_title.
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText("设置");
            backButton.setText("返回");
            getActionBar().setCustomView(customView, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no case does nothing.
        switch (v.getId()) {
        case R.id.obj_left_title:
            finish();
            // Runs after finish so that the screen leaves by sliding out to the right.
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            break;
        case R.id.obj_row_logout:
            // Logout is not immediate: this dialog carries request code 46, which
            // onPositionChanged maps to logout().
            AlertBuilder builder = DialogHelper
                    .createBuilder(this, getSupportFragmentManager())
                    .setTitle("温馨提示")
                    .setMessage("退出后你将无法收到别人的信息，别人也无法找到你，是否继续？")
                    .setPositiveButton("确定").setNegativeButton("取消")
                    .setRequestCode(46).setTag("login");
            // Keeps a stray touch outside the dialog from dismissing the confirmation.
            builder.setNotCancelableOnTouchOutside();
            builder.show();
            setTheme(R.style.DialogTheme);
            break;
        case R.id.btn_logout:
            logout();
            break;
        case R.id.obj_row_advise:
            startActivity(new Intent(this, AdviseActivity.class));
            break;
        case R.id.obj_row_recommend:
            startActivity(new Intent(this, RecommendActivity.class));
            break;
        case R.id.obj_row_password:
            startActivity(new Intent(this, SettingPwdActivity.class));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        case R.id.obj_row_1:
            // Tapping anywhere on the row flips its switch, so the whole row works as the toggle;
            // rows 2 to 5 below do the same for their own switches.
            settingSwitch1.setChecked(settingSwitch1.isChecked() ? false : true);
            break;
        case R.id.obj_row_2:
            settingSwitch2.setChecked(settingSwitch2.isChecked() ? false : true);
            break;
        case R.id.obj_row_3:
            settingSwitch3.setChecked(settingSwitch3.isChecked() ? false : true);
            break;
        case R.id.obj_row_4:
            settingSwitch4.setChecked(settingSwitch4.isChecked() ? false : true);
            break;
        case R.id.obj_row_5:
            settingSwitch5.setChecked(settingSwitch5.isChecked() ? false : true);
            break;
        case R.id.obj_row_update:
            // The tag "new_version" lets onObject find and dismiss this progress dialog when the
            // reply arrives.
            final MessageDialogBuilder builder2 = MessageDialogFragment
                    .newBuilder(this, getSupportFragmentManager())
                    .setMessage("正在检测新版本").setRequestCode(40).setTitle("检测新版本")
                    .setTag("new_version");
            builder2.setNotCancelableOnTouchOutside();
            builder2.show();
            setTheme(R.style.DialogTheme);

            // Request code 41 routes the reply to onObject; null is passed as the parameter list.
            HttpPostTask task = new HttpPostTask(
                    "http://app.example/api/api/appVer", null, 41);
            task.setCallback(this);
            task.execute();
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
        }
    }

    @Override
    public final void onObject(int requestCode, Object result) {
        switch (requestCode) {
        case 41:
            // The progress dialog is dismissed before the result is checked, so a null reply still
            // closes it but shows nothing more.
            MessageDialogFragment fragment1 = (MessageDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("new_version");
            if (fragment1 != null) {
                fragment1.dismiss();
            }
            if (result != null) {
                // The reply is read as an array: index 0 is the latest version name and index 1 is
                // the message shown in the update dialog.
                Object[] array = (Object[]) result;
                String newVersionName = (String) array[0];
                SharedPreferences prefs = getSharedPreferences(
                        "cookies", 0);
                String versionName;
                try {
                    // Re-reads the installed version with the same "1.0" fallback as onCreate.
                    versionName = getPackageManager().getPackageInfo(
                            "com.zennotor.wolonge", 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "1.0";
                }
                // This is plain string inequality, not an ordering: installed "1.2" against server
                // "1.1" still counts as an update.
                if (!versionName.equals(newVersionName)) {
                    // commit writes synchronously; ver_name is later used to build the download
                    // path when the dialog with code 42 is confirmed.
                    prefs.edit().putBoolean("new_version", true).putString("ver_name", newVersionName).commit();
                    String msg = (String) array[1];
                    try {
                        // The update dialog uses request code 42, which onPositionChanged turns
                        // into a download; its tag is the installed version name.
                        AlertBuilder builder = DialogHelper
                                .createBuilder(this, getSupportFragmentManager())
                                .setTitle("版本更新").setMessage(msg)
                                .setPositiveButton("立即更新").setNegativeButton("取消")
                                .setRequestCode(42).setTag(versionName);
                        builder.setNotCancelableOnTouchOutside();
                        builder.show();
                        setTheme(R.style.DialogTheme);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    // Clearing the flag makes the next onCreate hide the new-version dot.
                    prefs.edit().putBoolean("new_version", false).commit();
                    Toast.makeText(this, "当前已是新版本，无需更新", Toast.LENGTH_LONG)
                            .show();
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onUploadResult(int requestCode, Object result) {
        switch (requestCode) {
        case 28:
            if (result != null) {
                int returnResult = (Integer) result;
                if (returnResult == 0) {
                    // The clientid is read before both preference files are cleared and then
                    // written back, so each file ends holding only it; for example, a file with
                    // loginToken and clientid "abc" keeps only clientid "abc".
                    String clientid = getSharedPreferences("pre_user_info",
                            MODE_PRIVATE).getString("clientid", "");
                    getSharedPreferences("pre_user_info", MODE_PRIVATE).edit()
                            .clear().putString("clientid", clientid).commit();
                    getSharedPreferences("register_user_info", MODE_PRIVATE)
                            .edit().clear().putString("clientid", clientid)
                            .commit();
                    // Announces the logout to any component registered for this action.
                    sendBroadcast(new Intent("com.zennotor.logout"));
                    // Drops nine cached tables so that no data from the old session stays in the
                    // local store.
                    cacheManager.deleteTable("wlg_feed_info_b");
                    cacheManager.deleteTable("wlg_feed_info");
                    cacheManager.deleteTable("wlg_per_info_b");
                    cacheManager.deleteTable("wlg_per_info");
                    cacheManager.deleteTable("my_friends");
                    cacheManager.deleteTable("wlg_add_friends");
                    cacheManager.deleteTable("add_friends_user");
                    cacheManager.deleteTable("friends_in");
                    cacheManager.deleteTable("friends_in_user");
                    // Stops the location and notification services started under the old session.
                    stopService(new Intent(this, GetLocationService.class));
                    stopService(new Intent(this,
                            GetuiNotificationService.class));
                    // Opens the welcome screen with type 0, then finish removes this screen so
                    // back does not return to it.
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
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
    protected void onPause() {
        super.onPause();
        com.e.a.g.a(this);
    }

    private void logout() {
        // Sends the stored login token, or null if none was saved, with request code 28 so that
        // onUploadResult receives the reply.
        String accessToken = getSharedPreferences("pre_user_info", MODE_PRIVATE)
                .getString("loginToken", null);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loginToken", accessToken));
        HttpPostTask2 task = new HttpPostTask2(
                "http://app.example/login/logout", params, 28);
        task.setCallback(this);
        task.execute();
    }

    @Override
    public final void onPositionChanged(int requestCode) {
        switch (requestCode) {
        case 46:
            logout();
            break;

        case 42:
            try {
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The download path is built from the ver_name that onObject saved, encoded, so a
                // saved "2.0" gives a path ending in "app2.0.apk".
                Uri uri = Uri
                        .parse("https://download.example/download/app"
                                + Uri.encode(cookiePrefs.getString("ver_name", "")) + ".apk");
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Saves into this app's external files directory under a fixed name, so every
                // download targets the same file name.
                request.setDestinationInExternalFilesDir(this, null, "xiabanla.apk");
                // Keeps the system notification visible after the download completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The APK MIME type marks the finished file as an Android package.
                request.setMimeType("application/vnd.android.package-archive");
                // 设置为可被媒体扫描器找到
                request.allowScanningByMediaScanner();
                // 设置为可见和可管理
                request.setVisibleInDownloadsUi(true);
                downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            
        case 41:
            // Opens the system screen for application settings.
            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
            break;
        }
        
    }

    @Override
    public final void onPositionRemoved(int requestCode) {
    }

}
