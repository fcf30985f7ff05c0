package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.FriendsListTestActivity;
import com.zennotor.wolonge.activity.FriendsLoopNewActivity;
import com.zennotor.wolonge.activity.InterestListActivity;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

/** Jobs C1-C3: the main screen, its broadcast router and the discover menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String MAIN = "com.zennotor.wolonge.activity.NewMainActivity";
    private static final String WELCOME = "com.zennotor.wolonge.activity.WelcomeActivity";
    private static final String ME = "13800000031";
    private static final String OTHER = "13800000032";

    private LocalServer server;
    private String otherUid;

    @Before
    public void serve() {
        // The store is a process-wide singleton; each test has a fresh app data folder.
        LocalDataStore.instance = null;
        // The screens' "open now" flags are static and stay set by screens of earlier tests that
        // were never closed; the main screen's receiver reads them.
        FriendsLoopNewActivity.isActive = false;
        NewFriendsActivity.isActive = false;
        FriendsListTestActivity.isActive = false;
        InterestListActivity.isActive = false;
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("wolonge.appVer");
        System.clearProperty("wolonge.appVerNotes");
    }

    @Test
    public void loggedOutTabsShowTheLoginChooserAndTheLockAsksForLogin() {
        Activity main = AppRunner.start(mainIntent());
        for (int tab : new int[] { R.id.tab1, R.id.tab2, R.id.tab3 }) {
            main.findViewById(tab).performClick();
            AppRunner.waitUntil(() -> main.findViewById(R.id.btn_login) != null);
        }
        main.findViewById(R.id.btn_login).performClick();
        Intent login = AppRunner.nextIntent(main);
        assertEquals(WELCOME, login.getComponent().getClassName());
        assertEquals(17, login.getIntExtra("temp_login", 0));
        main.findViewById(R.id.btn_register).performClick();
        assertEquals("com.zennotor.wolonge.activity.RegisterOneActivity",
                AppRunner.nextIntent(main).getComponent().getClassName());

        // The card tab: no off-work time is stored, so the lock panel shows; unlocking asks to log in.
        main.findViewById(R.id.tab0).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.unlock_container).isShown());
        main.findViewById(R.id.newlock_tab_thumb).performLongClick();
        AppRunner.waitUntil(() -> dialog(main, "login") != null);
        dialog(main, "login").findViewById(R.id.positive_button).performClick();
        assertEquals(WELCOME, AppRunner.nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void theCardTabShowsAnotherUsersFeedAndASwipeMarksItRead() {
        AppRunner.registerUser(ME, "secret1", "小明");
        String feedId = postFeedAsOther("下班去跑步");

        Intent loggedIn = AppRunner.login(ME, "secret1");
        // A post made after work stores the time; the lock panel then stays away.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit()
                .putLong("afterwork", System.currentTimeMillis()).commit();
        Activity main = AppRunner.start(loggedIn);
        assertFalse(main.findViewById(R.id.unlock_container).isShown());
        SwipeFlingAdapterView deck = (SwipeFlingAdapterView) main.findViewById(R.id.frame);
        AppRunner.waitUntil(() -> AppRunner.texts(deck).containsAll(Arrays.asList("下班去跑步", "小红")));

        // A tap opens the post; a swipe puts it away.
        drag(deck.getSelectedView(), 0);
        Intent detail = AppRunner.nextIntent(main);
        assertEquals("com.zennotor.wolonge.activity.CommentsDetailActivity", detail.getComponent().getClassName());
        assertEquals(feedId, detail.getStringExtra("id"));
        drag(deck.getSelectedView(), -deck.getWidth());
        AppRunner.waitUntil(() -> deck.getAdapter().getCount() == 0);
        assertTrue(LocalDataStore.getInstance().getReadCardIds().contains(feedId));

        // The card read is not dealt again; a new one is.
        postFeedAsOther("下班看电影");
        Activity again = AppRunner.start(mainIntent());
        SwipeFlingAdapterView deck2 = (SwipeFlingAdapterView) again.findViewById(R.id.frame);
        AppRunner.waitUntil(() -> AppRunner.texts(deck2).contains("下班看电影"));
        assertEquals(1, deck2.getAdapter().getCount());
    }

    @Test
    public void unreadNoticesAndFriendRequestsBadgeTheirTabs() {
        // Registration leaves the user an unread system notice.
        String meUid = AppRunner.registerUser(ME, "secret1", "小明");
        AppRunner.registerUser(OTHER, "secret2", "小红");
        postAs(token(OTHER, "secret2"), "/follow/followUser", "followUid", meUid, "followTip", "你好");

        Activity main = AppRunner.start(AppRunner.login(ME, "secret1"));
        AppRunner.waitUntil(() -> topIcon(main, R.id.tab2) == R.drawable.tab_dot_me_bg_blue
                && topIcon(main, R.id.tab1) == R.drawable.tab_dot_me_bg_white);
        main.findViewById(R.id.tab1).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.new_friend_notify) != null);
        assertEquals(R.drawable.xb_msg_more, rightIcon(main, R.id.new_friend_notify));
        assertEquals(0, rightIcon(main, R.id.friend_loop_notify));
    }

    @Test
    public void theReceiversBroadcastsChangeTheBadgesAndTheScreen() {
        AppRunner.registerUser(ME, "secret1", "小明");
        Activity main = AppRunner.start(AppRunner.login(ME, "secret1"));
        // The unread counts the screen asks for at its start have come: the welcome notice dots
        // the messages tab.
        AppRunner.waitUntil(() -> topIcon(main, R.id.tab2) == R.drawable.tab_dot_me_bg_blue);

        // A new friends-circle post dots the friends tab and the hub's row until that row is opened.
        broadcast(new Intent("com.zennotor.friends.msg.update"));
        assertEquals(R.drawable.tab_dot_me_bg_white, topIcon(main, R.id.tab1));
        main.findViewById(R.id.tab1).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.friend_loop_notify) != null);
        assertEquals(R.drawable.xb_msg_more, rightIcon(main, R.id.friend_loop_notify));
        main.findViewById(R.id.entry_friend_loop).performClick();
        assertEquals("com.zennotor.wolonge.activity.FriendsLoopNewActivity",
                AppRunner.nextIntent(main).getComponent().getClassName());
        AppRunner.waitUntil(() -> topIcon(main, R.id.tab1) == R.drawable.tab_friend_selector);

        // Unread counts: the shown message tab's own count is cleared, another tab's is badged.
        SharedPreferences notifies = main.getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
        main.findViewById(R.id.tab2).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.main_tab_private) != null);
        notifies.edit().putInt("ct", 1).putInt("msg", 2).commit();
        broadcast(new Intent("com.zennotor.receive.ct"));
        assertEquals(0, notifies.getInt("ct", -1));
        assertEquals(2, notifies.getInt("msg", -1));
        assertEquals(R.drawable.tab_private_unread, leftIcon(main, R.id.main_tab_private));

        broadcast(new Intent("com.zennotor.logout"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDiscoverMenuOpensTheMapCompanySearchAndFriendSearch() {
        AppRunner.registerUser(ME, "secret1", "小明");
        Activity main = AppRunner.start(AppRunner.login(ME, "secret1"));
        main.getActionBar().getCustomView().findViewById(R.id.bt_add_friend).performClick();
        FragmentActivity find = (FragmentActivity) AppRunner.follow(main);
        assertEquals("com.zennotor.wolonge.activity.FindMenuActivity", find.getClass().getName());

        // Location off: the map waits for the user to turn it on.
        LocationManager location = (LocationManager) find.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        find.findViewById(R.id.nearby_item).performClick();
        AppRunner.waitUntil(() -> dialog(find, "location") != null);
        dialog(find, "location").findViewById(R.id.positive_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppRunner.nextIntent(find).getAction());

        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        find.findViewById(R.id.nearby_item).performClick();
        Intent map = AppRunner.nextIntent(find);
        assertEquals("com.zennotor.wolonge.activity.MapPageActivity", map.getComponent().getClassName());
        assertEquals(0, map.getIntExtra("type", -1));
        find.findViewById(R.id.search_item).performClick();
        Intent search = AppRunner.nextIntent(find);
        assertEquals("com.zennotor.wolonge.activity.SearchActivity", search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", -1));
        find.findViewById(R.id.friend_item).performClick();
        assertEquals("com.zennotor.wolonge.activity.SearchFriendsActivity",
                AppRunner.nextIntent(find).getComponent().getClassName());
    }

    @Test
    public void theUpdateCheckOffersAnUpdateOnlyWhenTheServersVersionDiffers() {
        SharedPreferences cookies = RuntimeEnvironment.getApplication().getSharedPreferences("cookies", Context.MODE_PRIVATE);
        FragmentActivity same = (FragmentActivity) AppRunner.start(mainIntent());
        AppRunner.waitUntil(() -> cookies.contains("new_version"));
        assertFalse(cookies.getBoolean("new_version", true));
        assertNull(dialog(same, "1.0"));

        System.setProperty("wolonge.appVer", "1.1");
        System.setProperty("wolonge.appVerNotes", "修复了一些问题");
        FragmentActivity older = (FragmentActivity) AppRunner.start(mainIntent());
        AppRunner.waitUntil(() -> dialog(older, "1.0") != null);
        assertTrue(AppRunner.texts(dialog(older, "1.0").getWindow().getDecorView()).contains("修复了一些问题"));
        dialog(older, "1.0").findViewById(R.id.positive_button).performClick();
        DownloadManager downloads = (DownloadManager) older.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://download.example/download/app1.1.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void aNewIntentsTypeSelectsItsTab() {
        AppRunner.registerUser(ME, "secret1", "小明");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                AppRunner.login(ME, "secret1")).setup();
        NewMainActivity main = controller.get();

        // Another screen starts the main screen for the own page: the me tab with the profile.
        controller.newIntent(mainIntent().putExtra("type", "ch_2_me"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab3)).isChecked());
        AppRunner.waitUntil(() -> main.findViewById(R.id.tv_nick_name) != null
                && "小明".equals(((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString()));

        // A push about a private message: the messages tab on its private-message page.
        controller.newIntent(mainIntent().putExtra("type", "1"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab2)).isChecked());
        AppRunner.waitUntil(() -> main.findViewById(R.id.main_tab_private) != null);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_private)).isChecked());

        controller.newIntent(mainIntent().putExtra("type", "register_login"));
        assertTrue(((RadioButton) main.findViewById(R.id.tab0)).isChecked());
    }

    /** The other user posts an off-work text from that user's own device; returns the feed id. */
    private String postFeedAsOther(String content) {
        if (otherUid == null) {
            otherUid = AppRunner.registerUser(OTHER, "secret2", "小红");
        }
        return postAs(token(OTHER, "secret2"), "/feed/submit", "feed_type", "appTxt", "content", content)
                .optJSONObject("info").optString("feed_id");
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog that the screen shows under the tag, or null. */
    private static Dialog dialog(Activity screen, String tag) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && tag.equals(fragment.getTag())) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    private static int topIcon(Activity screen, int id) {
        return icon(((TextView) screen.findViewById(id)).getCompoundDrawables()[1]);
    }

    private static int leftIcon(Activity screen, int id) {
        return icon(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]);
    }

    private static int rightIcon(Activity screen, int id) {
        return icon(((TextView) screen.findViewById(id)).getCompoundDrawables()[2]);
    }

    /** The resource the drawable was made from, 0 for none. */
    private static int icon(Drawable drawable) {
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Drags the card sideways by dx, as a finger does (0: a tap). */
    private static void drag(View card, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = card.getWidth() / 2f;
        float y = card.getHeight() / 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static Intent mainIntent() {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), MAIN);
    }

    /** Logs a user in on the server as that user's own device would, and returns its token. */
}
