package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.click;
import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.screen;
import static com.zennotor.wolonge.AppRunner.token;
import static com.zennotor.wolonge.AppRunner.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Jobs C4 (the drawer main screen), I1 (settings, feedback, update check) and I2 (account binding). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private LocalServer server;
    private final TimeZone defaultZone = TimeZone.getDefault();

    @Before
    public void serve() {
        LocalDataStore.instance = null;
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("wolonge.appVer");
        System.clearProperty("wolonge.appVerNotes");
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void homeTabShowsAPublicPostFromTheServer() {
        // A screen tall enough for the post's whole row under the home tab's bar.
        RuntimeEnvironment.setQualifiers("+h1200dp");
        AppRunner.registerUser("13800000002", "secret2", "小红");
        postAs(token("13800000002", "secret2"), "/feed/submit", "feed_type", "appTxt", "content", "今天准时下班");
        AppRunner.registerUser("13800000001", "secret1", "小明");
        AppRunner.login("13800000001", "secret1");

        Activity main = AppRunner.start(screen("MainActivity"));
        AppRunner.waitUntil(() -> AppRunner.texts(main.findViewById(R.id.list_feed)).contains("今天准时下班"));
        assertTrue(AppRunner.texts(main.findViewById(R.id.list_feed)).contains("小红"));

        // Pulled past its end twice, the feed asks the second time for the page that the first
        // did, so that pull ends without a request.
        PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.list_feed);
        for (int i = 0; i < 2; i++) {
            AppRunner.pull(feed, true);
            AppRunner.waitUntil(() -> !feed.isRefreshing());
        }
    }

    @Test
    public void atHalfPastTheCompanyTimeIsRecordedAndAtTheHourTheCityTipShows() {
        // The evening windows (company time 17-20 h, city count 18-21 h): run at 19 h local time.
        int offset = Math.floorMod(19 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        AppRunner.registerUser("13800000001", "secret1", "小明");
        AppRunner.login("13800000001", "secret1");
        Activity main = AppRunner.start(screen("MainActivity"));

        // The reminder alarms (half past and full hour in turn) fire three times, so a full hour
        // follows a half past.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 3; i++) {
            AppRunner.waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        }

        Calendar halfPast = Calendar.getInstance();
        halfPast.set(Calendar.MINUTE, 30);
        halfPast.set(Calendar.SECOND, 0);
        String theTime = String.valueOf(halfPast.getTimeInMillis() / 1000);
        AppRunner.waitUntil(() -> AppRunner.post("/index/news").optJSONObject("info").toString().contains("\"add_time\":\"" + theTime + "\""));
        AppRunner.waitUntil(() -> AppRunner.texts(main.findViewById(R.id.wlg_tips_container)).contains("今天同城已有1人下班了"));
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        AppRunner.login("13800000001", "secret1");
        Activity menu = AppRunner.start(screen("MenuActivity"));
        menu.findViewById(R.id.apps_setting_row).performClick();
        Activity settings = AppRunner.follow(menu);
        settings.findViewById(R.id.obj_row_advise).performClick();
        Activity advise = AppRunner.follow(settings);

        advise.findViewById(R.id.popCommit).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) advise.findViewById(R.id.adviseInput)).setText("希望能加上夜间模式");
        advise.findViewById(R.id.popCommit).performClick();
        AppRunner.waitUntil(advise::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("希望能加上夜间模式"), server.feedback());
    }

    @Test
    public void anUpdateIsOfferedOnlyForANewerVersion() {
        Activity settings = AppRunner.start(screen("AppSettingActivity"));
        assertTrue(AppRunner.texts(settings.getWindow().getDecorView()).contains("当前版本：1.0"));
        settings.findViewById(R.id.obj_row_update).performClick();
        waitForToast("当前已是新版本，无需更新");
        assertNull(((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("1.0"));

        System.setProperty("wolonge.appVer", "1.1");
        System.setProperty("wolonge.appVerNotes", "修复了一些问题");
        settings.findViewById(R.id.obj_row_update).performClick();
        DialogFragment[] offer = new DialogFragment[1];
        AppRunner.waitUntil(() -> (offer[0] = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("1.0")) != null);
        View dialog = offer[0].getDialog().getWindow().getDecorView();
        assertTrue(AppRunner.texts(dialog).contains("修复了一些问题"));
        click(dialog, "立即更新");
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/app1.1.apk"));
    }

    @Test
    public void bindingShowsTheSignInStandInsAnswer() {
        Activity bind = AppRunner.start(screen("BindSocialAccountActivity"));
        bind.findViewById(R.id.obj_row_weibo_bind).performClick();
        assertEquals(bind.getString(R.string.weibo_auth_cancel), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.obj_row_qq_bind).performClick();
        assertFalse(((CompoundButton) bind.findViewById(R.id.obj_switch_qq_bind)).isChecked());
    }

}
