package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.service.GetLocationService;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** Jobs H1-H4: the company page, company search, followed companies, the map and the location. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

    private static final String PKG = "com.zennotor.wolonge.activity.";

    private LocalServer server;

    @Before
    public void serve() {
        LocalDataStore.instance = null;
        server = AppRunner.serve();
        System.setProperty("wolonge.lat", "39.9087");
        System.setProperty("wolonge.lng", "116.3975");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("wolonge.lat");
        System.clearProperty("wolonge.lng");
    }

    @Test
    public void companyPageShowsItsFeedsAndFollowsTheCompany() {
        String[] colleague = member("13800000021", "老王", "星辰科技");
        postAs(colleague[1], "/feed/submit", "feed_type", "appTxt", "content", "下班去吃火锅");
        logIn("13800000022", "小明");
        Activity page = AppRunner.start(screen("CompanyPageActivity").putExtra("id", colleague[2]));
        ListView list = (ListView) page.findViewById(R.id.lst_feed);
        AppRunner.waitUntil(() -> rowTexts(list).contains("下班去吃火锅"));
        assertTrue(rowTexts(list).containsAll(List.of("星辰科技", "今天已经有1人从公司下班啦！")));

        View follow = page.getActionBar().getCustomView().findViewById(R.id.right_menu_btn);
        follow.performClick();
        AppRunner.waitUntil(() -> follow.getVisibility() == View.GONE);
        assertTrue(postAs(token(), "/follow/myFollowCompany").toString().contains("星辰科技"));
        // Opened again, the page knows the company is followed.
        Activity again = AppRunner.start(screen("CompanyPageActivity").putExtra("id", colleague[2]));
        View followAgain = again.getActionBar().getCustomView().findViewById(R.id.right_menu_btn);
        AppRunner.waitUntil(() -> followAgain.getVisibility() == View.GONE);

        // The browser button shows only with a remote tab, and signs in on the review site over
        // https.
        assertFalse(page.findViewById(R.id.btn_company_browser).isShown());
        AppRunner.tap(page, page.findViewById(R.id.comment_ct));
        AppRunner.tap(page, page.findViewById(R.id.btn_company_browser));
        assertTrue(AppRunner.nextIntent(page).getDataString().startsWith("https://"));
    }

    @Test
    public void eachCompanyPageFollowsItsOwnCompany() {
        String[] star = member("13800000042", "老王", "星辰科技");
        String[] sea = member("13800000043", "老李", "大海物流");
        logIn("13800000044", "小明");
        Activity first = AppRunner.start(screen("CompanyPageActivity").putExtra("id", star[2]));
        AppRunner.start(screen("CompanyPageActivity").putExtra("id", sea[2]));
        View follow = first.getActionBar().getCustomView().findViewById(R.id.right_menu_btn);
        follow.performClick();
        AppRunner.waitUntil(() -> follow.getVisibility() == View.GONE);
        String followed = postAs(token(), "/follow/myFollowCompany").toString();
        assertTrue(followed.contains("星辰科技"));
        assertFalse(followed.contains("大海物流"));
    }

    @Test
    public void companyPageLoadsMoreFeedsAtTheEndOfTheList() {
        String[] colleague = member("13800000023", "老王", "星辰科技");
        for (int i = 1; i <= 12; i++) {
            postAs(colleague[1], "/feed/submit", "feed_type", "appTxt", "content", "第" + i + "条");
        }
        logIn("13800000024", "小明");
        Activity page = AppRunner.start(screen("CompanyPageActivity").putExtra("id", colleague[2]));
        ListView list = (ListView) page.findViewById(R.id.lst_feed);
        AppRunner.waitUntil(() -> rowTexts(list).contains("第12条"));
        assertFalse(rowTexts(list).contains("第2条"));
        scrollToEnd(list);
        AppRunner.waitUntil(() -> rowTexts(list).contains("第1条"));
        assertTrue(rowTexts(list).contains("第2条"));
    }

    @Test
    public void searchByNameFindsTheCompanyAndARowOpensItsPage() {
        String[] colleague = member("13800000025", "老王", "星辰科技");
        member("13800000026", "老李", "大海物流");
        Activity search = openFromDiscoverMenu(loggedIn("13800000027", "小明"), R.id.search_item);
        assertEquals(PKG + "SearchActivity", search.getClass().getName());
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);
        search(search, "星辰");
        AppRunner.waitUntil(() -> results.getAdapter().getCount() == 1);
        assertTrue(AppRunner.texts(results).contains("星辰科技"));

        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent page = AppRunner.nextIntent(search);
        assertEquals(PKG + "CompanyPageActivity", page.getComponent().getClassName());
        assertEquals(colleague[2], page.getStringExtra("id"));
    }

    @Test
    public void searchRefusesAnEmptyQueryAndSaysWhenNothingMatches() {
        member("13800000028", "老王", "星辰科技");
        logIn("13800000029", "小明");
        Activity search = AppRunner.start(screen("SearchActivity").putExtra("type", 1));
        ListView results = (ListView) search.findViewById(R.id.listview_search_result);
        View nothingFound = search.findViewById(R.id.search_empty_info);

        search(search, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("search"));
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.GONE, nothingFound.getVisibility());

        search(search, "没有这家");
        AppRunner.waitUntil(() -> nothingFound.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void followedCompanyShowsInTheListAndLeavesItWhenUnfollowed() {
        String[] colleague = member("13800000030", "老王", "星辰科技");
        Activity main = loggedIn("13800000031", "小明");
        postAs(token(), "/follow/followCompany", "followCompanyId", colleague[2]);
        Activity list = openFollowedCompanies(main);
        ListView companies = (ListView) list.findViewById(R.id.company_list);
        AppRunner.waitUntil(() -> AppRunner.texts(companies).contains("星辰科技"));
        assertEquals(List.of("X", "星辰科技"), names(companies));

        deleteRow(companies, 1);
        AppRunner.waitUntil(() -> !AppRunner.texts(companies).contains("星辰科技"));
        assertFalse(postAs(token(), "/follow/myFollowCompany").toString().contains("星辰科技"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aTappedFollowedCompanyOpensItsPageOnBothListScreens() {
        String[] colleague = member("13800000037", "老王", "星辰科技");
        Activity main = loggedIn("13800000038", "小明");
        postAs(token(), "/follow/followCompany", "followCompanyId", colleague[2]);
        // The list screen as the host starts it, with CompanyListFragment in its content.
        Activity screen = AppRunner.start(screen("ConcernCompaniesListActivity"));
        ListView fragmentList = (ListView) screen.findViewById(R.id.company_list_view);
        AppRunner.waitUntil(() -> AppRunner.texts(fragmentList).contains("星辰科技"));
        AppRunner.tap(screen, fragmentList.getChildAt(1));
        assertEquals(colleague[2], AppRunner.nextIntent(screen).getStringExtra("id"));
        // The title bar's "添加" opens the company search.
        AppRunner.tap(screen, screen.findViewById(R.id.right_menu_btn));
        assertEquals(PKG + "SearchActivity", AppRunner.nextIntent(screen).getComponent().getClassName());

        Activity list = openFollowedCompanies(main);
        ListView companies = (ListView) list.findViewById(R.id.company_list);
        AppRunner.waitUntil(() -> AppRunner.texts(companies).contains("星辰科技"));
        AppRunner.tap(list, companies.getChildAt(1));
        assertEquals(colleague[2], AppRunner.nextIntent(list).getStringExtra("id"));
    }

    @Test
    public void aRowGoesOnlyWhenTheServerUnfollowed() {
        String[] first = member("13800000032", "老王", "星辰科技");
        String[] second = member("13800000033", "老李", "大海物流");
        Activity main = loggedIn("13800000034", "小明");
        postAs(token(), "/follow/followCompany", "followCompanyId", first[2]);
        postAs(token(), "/follow/followCompany", "followCompanyId", second[2]);
        Activity list = openFollowedCompanies(main);
        ListView companies = (ListView) list.findViewById(R.id.company_list);
        AppRunner.waitUntil(() -> AppRunner.texts(companies).contains("星辰科技"));
        assertEquals(List.of("D", "大海物流", "X", "星辰科技"), names(companies));

        // Another device of the same user unfollows 大海物流 first, so the server refuses the
        // app's unfollow of it; the app's unfollow of 星辰科技, answered after it, is done.
        postAs(token(), "/follow/cancelFollowCompany", "followCompanyId", second[2]);
        deleteRow(companies, 1);
        deleteRow(companies, 3);
        AppRunner.waitUntil(() -> !AppRunner.texts(companies).contains("星辰科技"));
        assertEquals(List.of("D", "大海物流"), names(companies));
    }

    @Test
    public void aPostNearTheFixShowsOnTheMapListAndARowOpensIt() {
        String[] near = member("13800000035", "老王", "星辰科技");
        String[] far = member("13800000036", "老李", "大海物流");
        String feedId = postAs(near[1], "/feed/submit", "feed_type", "appTxt", "content", "天安门旁边下班",
                "lat", "39.9090", "lng", "116.3980").optJSONObject("info").optString("feed_id");
        postAs(far[1], "/feed/submit", "feed_type", "appTxt", "content", "外滩下班", "lat", "31.2400", "lng", "121.4900");
        logIn("13800000037", "小明");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The discover menu as the main screen's title bar opens it.
        Activity menu = AppRunner.start(screen("FindMenuActivity"));
        menu.findViewById(R.id.nearby_item).performClick();
        Activity map = AppRunner.follow(menu);
        assertEquals(PKG + "MapPageActivity", map.getClass().getName());
        ListView list = (ListView) map.findViewById(R.id.bottom_companylist);
        AppRunner.waitUntil(() -> rowTexts(list).contains("天安门旁边下班"));
        assertFalse(rowTexts(list).contains("外滩下班"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = AppRunner.nextIntent(map);
        assertEquals(PKG + "CommentsDetailActivity", detail.getComponent().getClassName());
        assertEquals(feedId, detail.getStringExtra("id"));

        // Once the page's window is gone, as when it closes, its lock text stops changing.
        TextView lockText = (TextView) map.findViewById(R.id.lock_status_text_View);
        map.getWindowManager().removeViewImmediate(map.getWindow().getDecorView());
        CharSequence shown = lockText.getText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(shown, lockText.getText());
    }

    @Test
    public void mapSearchListsThePostsAtTheCompaniesFound() {
        String[] star = member("13800000039", "老王", "星辰科技");
        String[] sea = member("13800000040", "老李", "大海物流");
        postAs(star[1], "/feed/submit", "feed_type", "appTxt", "content", "外滩下班", "lat", "31.2400", "lng", "121.4900");
        postAs(sea[1], "/feed/submit", "feed_type", "appTxt", "content", "天安门旁边下班", "lat", "39.9090", "lng", "116.3980");
        logIn("13800000041", "小明");
        Activity map = AppRunner.start(screen("MapPageActivity").putExtra("type", 0));
        ListView list = (ListView) map.findViewById(R.id.bottom_companylist);
        AppRunner.waitUntil(() -> rowTexts(list).contains("天安门旁边下班"));

        ((EditText) map.findViewById(R.id.new_search_edit)).setText("星辰");
        map.findViewById(R.id.new_search_btn).performClick();
        AppRunner.waitUntil(() -> rowTexts(list).contains("外滩下班"));
        assertFalse(rowTexts(list).contains("天安门旁边下班"));

        // A long press on the slide lock's thumb fills its track, which opens the off-work post.
        map.findViewById(R.id.new_iphone_lock_view).findViewById(R.id.iv_right).performLongClick();
        assertEquals(PKG + "PublishMainActivity", AppRunner.nextIntent(map).getComponent().getClassName());
    }

    @Test
    public void locationServiceStoresTheFixInPrefs() {
        Activity main = loggedIn("13800000038", "小明");
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        while (started != null && !GetLocationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main.getApplication()).getNextStartedService();
        }
        assertNotNull("the main screen starts the location service", started);
        Robolectric.buildService(GetLocationService.class, started).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        AppRunner.waitUntil(() -> app.getSharedPreferences("latlng", 0).contains("lat"));
        assertEquals(39.9087, Double.parseDouble(app.getSharedPreferences("latlng", 0).getString("lat", "")), 1e-9);
        assertEquals(116.3975, Double.parseDouble(app.getSharedPreferences("latlng", 0).getString("lng", "")), 1e-9);
    }

    /** A user registered through the server's paths with a company: {uid, login token, company id}. */
    private static String[] member(String mobile, String nick, String company) {
        JSONObject user = AppRunner.post("/register/step3", "user_nick_name", nick, "user_sex", "1", "mobile", mobile,
                "company", company, "debug", "1").optJSONObject("user_info");
        String token = AppRunner.post("/register/checkCode", "mobile", mobile, "sms_code", user.optString("sms_code"),
                "password", "x").optString("loginToken");
        return new String[] { user.optString("uid"), token, user.optString("company_id") };
    }

    /** A registered user, logged in on the login screen; the main screen it opens. */
    private static Activity loggedIn(String mobile, String nick) {
        return AppRunner.start(logIn(mobile, nick));
    }

    /** A registered user, logged in on the login screen; the intent of the main screen it opens. */
    private static Intent logIn(String mobile, String nick) {
        AppRunner.registerUser(mobile, "secret1", nick);
        return AppRunner.login(mobile, "secret1");
    }

    /** The logged-in user's token, as the app keeps it. */
    private static String token() {
        return AppRunner.prefs("pre_user_info").getString("loginToken", "");
    }

    /** The title bar's discover button, then the menu's item. */
    private static Activity openFromDiscoverMenu(Activity main, int item) {
        main.getActionBar().getCustomView().findViewById(R.id.bt_add_friend).performClick();
        Activity menu = AppRunner.follow(main);
        menu.findViewById(item).performClick();
        return AppRunner.follow(menu);
    }

    /** The "me" tab, then its followed companies row. */
    private static Activity openFollowedCompanies(Activity main) {
        main.findViewById(R.id.tab3).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.rl_list_concern_companies) != null);
        main.findViewById(R.id.rl_list_concern_companies).performClick();
        return AppRunner.follow(main);
    }

    private static void search(Activity search, String query) {
        ((EditText) search.findViewById(R.id.edittext_search_company)).setText(query);
        search.findViewById(R.id.btn_company_search).performClick();
    }

    /** The row titles of the followed companies list (letter headers and names). */
    private static List<String> names(ListView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(AppRunner.texts(list.getChildAt(i)).get(0));
        }
        return names;
    }

    /** Swipes the row open to the left and taps its delete button. */
    private static void deleteRow(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x - 300, y, 0));
        assertTrue(((com.zennotor.wolonge.View.DraggableView) row).isOpen());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    /** The texts of all the list's rows (the header's too), as the list shows them when scrolled. */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.addAll(AppRunner.texts(row));
        }
        return texts;
    }

    /** Scrolls the list to its last row, and lets the scroll come to rest there. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        AppRunner.waitUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        try {
            Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
            listener.setAccessible(true);
            ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
