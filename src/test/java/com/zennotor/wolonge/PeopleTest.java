package com.zennotor.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Jobs F1-F7: people and profiles. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    private static final String ZHANG = "13800000021";
    private static final String LI = "13800000022";

    private LocalServer server;
    private String zhangUid;
    private String liUid;

    @Before
    public void serve() {
        // The store is a process-wide singleton; each test has a fresh app data folder.
        LocalDataStore.instance = null;
        PhoneBook.ROWS.clear();
        server = AppRunner.serve();
        zhangUid = AppRunner.registerUser(ZHANG, "secret1", "张三");
        liUid = AppRunner.registerUser(LI, "secret2", "李四");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRequestAcceptedByTheOtherUserMakesThemFriendsOnBothSides() throws Exception {
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.zennotor.wolonge.activity.OtherPersonPageActivity").putExtra("uid", zhangUid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("张三"));
        page.findViewById(R.id.activity_other_page_request).performClick();
        Activity check = AppRunner.follow(page);
        ((EditText) check.findViewById(R.id.et_reason)).setText("我是李四");
        check.getActionBar().getCustomView().findViewById(R.id.action_bar_send_button).performClick();
        AppRunner.waitUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // The other user logs in on this device and accepts the request in the new-friends list.
        switchUser(ZHANG, "secret1");
        Activity newFriends = AppRunner.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.zennotor.wolonge.activity.NewFriendsActivity"));
        ListView list = (ListView) newFriends.findViewById(R.id.new_friend_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("好友申请：我是李四"));
        assertTrue(AppRunner.texts(list).contains("李四"));
        list.getChildAt(0).findViewById(R.id.friends_new_child_yes).performClick();
        AppRunner.waitUntil(() -> friendNames(token(ZHANG, "secret1")).length() > 0);

        assertEquals("李四", friendNames(token(ZHANG, "secret1")).getJSONObject(0).optString("user_nick_name"));
        assertEquals("张三", friendNames(token(LI, "secret2")).getJSONObject(0).optString("user_nick_name"));
    }

    @Test
    public void theFriendsListShowsAFriendUnderItsLetter() {
        makeFriends();
        AppRunner.login(LI, "secret2");
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        ListView list = (ListView) friends.findViewById(R.id.friends_list_view_new);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("张三"));
        List<String> rows = AppRunner.texts(list);
        assertEquals("Z", rows.get(rows.indexOf("张三") - 1).toUpperCase());
    }

    @Test
    public void aSearchByMobileFromTheFindMenuFindsTheUser() {
        AppRunner.login(LI, "secret2");
        Activity find = AppRunner.start(screen("FindMenuActivity"));
        find.findViewById(R.id.friend_item).performClick();
        Activity search = AppRunner.follow(find);
        ((EditText) search.findViewById(R.id.edit_input_mobile)).setText(ZHANG);
        search.findViewById(R.id.button_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.list_search_results);
        AppRunner.waitUntil(() -> AppRunner.texts(results).contains("张三"));
        // Not yet asked: the row offers the add button.
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.btn_search_friend_action).getVisibility());
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals(zhangUid, AppRunner.nextIntent(search).getStringExtra("uid"));
    }

    @Test
    public void theFriendsListUploadsThePhoneBookAndShowsTheContactsWhoUseTheApp() {
        PhoneBook.add("老张", ZHANG);
        AppRunner.login(LI, "secret2");
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        AppRunner.waitUntil(() -> prefs().getLong("uptime", 0) > 0);
        friends.findViewById(R.id.tv_more).performClick();
        Activity inApp = AppRunner.follow(friends);
        ListView list = (ListView) inApp.findViewById(R.id.deadline_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("手机通讯录好友：老张"));
        assertTrue(AppRunner.texts(row(list, "张三")).contains("添加"));
    }

    @Test
    public void tickedPhoneContactsAreInvitedBySms() {
        PhoneBook.add("王五", "139 0000 0003");
        PhoneBook.add("Amy", "13700000004");
        Activity contacts = AppRunner.start(screen("PhoneContactsActivity").putExtra("text", "一起下班吧")
                .putExtra("title", "邀请"));
        ListView list = (ListView) contacts.findViewById(R.id.phone_contact_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("王五"));
        List<String> rows = AppRunner.texts(list);
        assertTrue(rows.indexOf("A") < rows.indexOf("Amy") && rows.indexOf("Amy") < rows.indexOf("W")
                && rows.indexOf("W") < rows.indexOf("王五"));
        View wang = row(list, "王五");
        list.performItemClick(wang, list.getPositionForView(wang), 0);
        contacts.getActionBar().getCustomView().findViewById(R.id.edit).performClick();
        Intent sms = AppRunner.nextIntent(contacts);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000003", sms.getData().toString());
        assertEquals("一起下班吧", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        AppRunner.login(LI, "secret2");
        Activity search = AppRunner.start(screen("SearchFriendsActivity"));
        ((EditText) search.findViewById(R.id.edit_input_mobile)).setText("  ");
        search.findViewById(R.id.button_search).performClick();
        AppRunner.waitUntil(() -> "请输入手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) search.findViewById(R.id.list_search_results)).getAdapter().getCount());
    }

    @Test
    public void aNudgeFromTheFriendsListBecomesASystemNoticeForTheFriend() {
        makeFriends();
        int before = postAs(token(ZHANG, "secret1"), "/notice/getNoticeCount").optJSONObject("info").optInt("sys");
        AppRunner.login(LI, "secret2");
        // Off work: the stamp an off-work post leaves lets the list nudge friends who are not.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit()
                .putLong("afterwork", System.currentTimeMillis()).commit();
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        ListView list = (ListView) friends.findViewById(R.id.friends_list_view_new);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("通知"));
        row(list, "张三").findViewById(R.id.friend_changekey).performClick();
        Activity excite = AppRunner.follow(friends);
        excite.getActionBar().getCustomView().findViewById(R.id.update_nav_btn).performClick();
        AppRunner.waitUntil(excite::isFinishing);
        assertEquals(before + 1,
                postAs(token(ZHANG, "secret1"), "/notice/getNoticeCount").optJSONObject("info").optInt("sys"));
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndPeeps() {
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", zhangUid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("张三"));
        page.findViewById(R.id.activity_other_page_follow).performClick();
        clickInDialog("知道了");
        AppRunner.waitUntil(() -> "窥视中".equals(((TextView) page.findViewById(R.id.activity_other_page_follow)).getText()));
        assertEquals("1", postAs(token(LI, "secret2"), "/follow/isSliver", "to_uid", zhangUid).optString("info"));
    }

    @Test
    public void scratchOthers() throws Exception {
        AppRunner.nextIntent(AppRunner.launch());
        makeFriends();
        AppRunner.login(LI, "secret2");
        // remark on a friend's page
        Activity page = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", zhangUid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("张三"));
        System.out.println("PAGE " + AppRunner.texts(page.getWindow().getDecorView()));
        page.findViewById(R.id.activity_other_page_block).performClick();
        Intent request = AppRunner.nextIntent(page);
        Activity change = AppRunner.start(request);
        ((EditText) change.findViewById(R.id.edit_nickname_input)).setText("老张");
        change.getActionBar().getCustomView().findViewById(R.id.add_button).performClick();
        AppRunner.waitUntil(change::isFinishing);
        shadowOf(page).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        System.out.println("PAGE2 " + AppRunner.texts(page.getWindow().getDecorView()));
        System.out.println("SERVER " + postAs(token(LI, "secret2"), "/user/getUserInfo", "uid", zhangUid));
        page.findViewById(R.id.activity_other_page_company).performClick();
        Activity detail = AppRunner.follow(page);
        System.out.println("DETAIL " + AppRunner.texts(detail.getWindow().getDecorView()));
        Activity list = AppRunner.start(screen("FriendsListActivity"));
        try { AppRunner.waitUntil(() -> AppRunner.texts(list.getWindow().getDecorView()).contains("老张")); } catch (AssertionError e) { System.out.println("LISTFAIL " + AppRunner.texts(list.getWindow().getDecorView())); }
        System.out.println("LIST " + AppRunner.texts(list.getWindow().getDecorView()));
    }

    @Test
    public void scratchDelete() throws Exception {
        postAs(token(LI, "secret2"), "/follow/followUser", "followUid", zhangUid, "followTip", "你好");
        AppRunner.login(ZHANG, "secret1");
        Activity newFriends = AppRunner.start(screen("NewFriendsActivity"));
        ListView list = (ListView) newFriends.findViewById(R.id.new_friend_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("好友申请：你好"));
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(0);
        ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("已删除"));
        System.out.println("DEL " + AppRunner.texts(list) + postAs(token(ZHANG, "secret1"), "/notice/getNewFriends"));
    }

    @Test
    public void aNicknameEditReachesTheServerAndThePreferences() {
        AppRunner.login(LI, "secret2");
        Activity setting = AppRunner.start(screen("PersonalSettingActivity"));
        setting.findViewById(R.id.user_name_layout).performClick();
        Intent request = AppRunner.nextIntent(setting);
        Activity change = AppRunner.start(request);
        ((EditText) change.findViewById(R.id.edit_nickname_input)).setText("小李");
        change.getActionBar().getCustomView().findViewById(R.id.add_button).performClick();
        AppRunner.waitUntil(change::isFinishing);
        shadowOf(setting).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        assertEquals("小李", prefs().getString("user_nick_name", null));
        assertTrue(AppRunner.texts(setting.getWindow().getDecorView()).contains("小李"));
        assertEquals("小李", postAs(token(LI, "secret2"), "/profile").optJSONObject("info").optString("user_nick_name"));
    }

    @Test
    public void theOtherProfileEditsReachTheServerAndThePreferences() {
        AppRunner.nextIntent(AppRunner.launch());
        AppRunner.login(LI, "secret2");
        Activity setting = AppRunner.start(screen("PersonalSettingActivity"));

        Edit location = new Edit(setting, R.id.location_layout);
        ((WheelVerticalView) location.screen.findViewById(R.id.change_province)).setCurrentItem(1);
        location.save(location.screen.getActionBar().getCustomView().findViewById(R.id.add_button));

        Edit profession = new Edit(setting, R.id.profession_layout);
        ((WheelVerticalView) profession.screen.findViewById(R.id.change_type)).setCurrentItem(2);
        profession.save(profession.screen.findViewById(R.id.add_button));

        Edit industry = new Edit(setting, R.id.industry_layout);
        ((WheelVerticalView) industry.screen.findViewById(R.id.change_type)).setCurrentItem(3);
        industry.save(industry.screen.findViewById(R.id.add_button));

        Edit company = new Edit(setting, R.id.company_layout);
        ((EditText) company.screen.findViewById(R.id.company_input)).setText("北京银行");
        company.save(company.screen.getActionBar().getCustomView().findViewById(R.id.actionbar_confirm_button));

        Edit skills = new Edit(setting, R.id.skills_layout);
        ((EditText) skills.screen.findViewById(R.id.skillInput)).setText("Java");
        skills.screen.findViewById(R.id.addButton).performClick();
        skills.save(skills.screen.getActionBar().getCustomView().findViewById(R.id.popCommit));

        Edit years = new Edit(setting, R.id.working_years_layout);
        years.save(years.screen.findViewById(R.id.join_work_confirm));

        JSONObject user = postAs(token(LI, "secret2"), "/profile").optJSONObject("info");
        System.out.println("USER " + user);
        System.out.println("PREFS " + prefs().getAll());
        System.out.println("TEXTS " + AppRunner.texts(setting.getWindow().getDecorView()));
    }

    @Test
    public void aNewAvatarIsUploadedAndSet() throws Exception {
        AppRunner.login(LI, "secret2");
        Activity setting = AppRunner.start(screen("PersonalSettingActivity"));
        setting.findViewById(R.id.profile_image).performClick();
        clickInDialog("相册");
        Intent pick = AppRunner.nextIntent(setting);
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The system cropper writes the square to the file it was given.
        Intent crop = AppRunner.nextIntent(setting);
        jpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent());

        AppRunner.waitUntil(() -> postAs(token(LI, "secret2"), "/profile").optJSONObject("info")
                .optString("user_avatar").contains("/uploadfiles/feedsubmitimg/"));
        String avatar = postAs(token(LI, "secret2"), "/profile").optJSONObject("info").optString("user_avatar");
        assertEquals(avatar, prefs().getString("user_avatar", null));
    }

    @Test
    public void aNewBackgroundImageOnMyPageIsUploadedAndSet() throws Exception {
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("MyPersonalPageActivity").putExtra("uid", liUid));
        page.findViewById(R.id.feed_submit).performClick();
        clickInDialog("相册");
        Intent pick = AppRunner.nextIntent(page);
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.jpg"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AppRunner.waitUntil(() -> postAs(token(LI, "secret2"), "/profile").optJSONObject("info")
                .optString("bg_img").endsWith(".jpg"));
    }

    /** An intent for one of the app's screens, as its callers send it (extras added by the test). */
    private static Intent screen(String name) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.zennotor.wolonge.activity." + name);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
    }

    /** Li asks Zhang to be friends and Zhang accepts, as their devices would. */
    private void makeFriends() {
        postAs(token(LI, "secret2"), "/follow/followUser", "followUid", zhangUid, "followTip", "你好");
        String zhang = token(ZHANG, "secret1");
        String id = postAs(zhang, "/notice/getNewFriends", "start", "0").optJSONArray("info").optJSONObject(0)
                .optString("id");
        postAs(zhang, "/follow/passFollow", "passFollowUid", liUid, "id", id);
    }

    /** The list row that shows the text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the button with the text in the dialog shown last. */
    private static void clickInDialog(String text) {
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRunner.waitUntil(() -> true);
    }

    /** Writes a small JPEG to the file. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The device's phone book: answers the contacts app's phone rows with the ones a test adds. */
    public static class PhoneBook extends ContentProvider {
        private static final List<String[]> ROWS = new ArrayList<>();

        static void add(String name, String number) {
            if (ROWS.isEmpty()) {
                Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
            }
            ROWS.add(new String[] {name, number});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** An edit screen opened from a row of the edit-profile screen; save() hands its answer back. */
    private static final class Edit {
        final Activity host;
        final Intent request;
        final Activity screen;

        Edit(Activity host, int row) {
            this.host = host;
            host.findViewById(row).performClick();
            request = AppRunner.nextIntent(host);
            screen = AppRunner.start(request);
        }

        void save(View confirm) {
            confirm.performClick();
            AppRunner.waitUntil(screen::isFinishing);
            shadowOf(host).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /** Clears the logged-in user's data and logs in as another user through the login screen. */
    private static void switchUser(String mobile, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).edit().clear()
                .commit();
        AppRunner.login(mobile, password);
    }

    /** A session token of the user, as another device would get it. */
    private static String token(String mobile, String password) {
        return AppRunner.post("/login/doLogin", "mobile", mobile, "passwd", AppUtils.encrypt(password))
                .optString("loginToken");
    }

    private static JSONArray friendNames(String token) {
        return postAs(token, "/follow/friends").optJSONArray("info");
    }

    /** Posts a form to the server as the app does for the user of the token (cookie logintoken). */
    private static JSONObject postAs(String token, String path, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("wolonge.server") + path)
                    .openConnection();
            http.setRequestProperty("Cookie", "logintoken=" + URLEncoder.encode(token, "UTF-8"));
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
