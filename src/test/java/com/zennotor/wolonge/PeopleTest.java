package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.prefs;
import static com.zennotor.wolonge.AppRunner.screen;
import static com.zennotor.wolonge.AppRunner.token;
import static com.zennotor.wolonge.AppRunner.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.PersonalSettingActivity;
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
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
        Activity page = otherPage(zhangUid);
        page.findViewById(R.id.activity_other_page_request).performClick();
        Activity check = AppRunner.follow(page);
        ((EditText) check.findViewById(R.id.et_reason)).setText("我是李四");
        check.getActionBar().getCustomView().findViewById(R.id.action_bar_send_button).performClick();
        AppRunner.waitUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // The other user logs in on this device and accepts the request in the new-friends list.
        switchUser(ZHANG, "secret1");
        Activity newFriends = AppRunner.start(screen("NewFriendsActivity"));
        ListView list = (ListView) newFriends.findViewById(R.id.new_friend_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("好友申请：我是李四"));
        row(list, "李四").findViewById(R.id.friends_new_child_yes).performClick();
        AppRunner.waitUntil(() -> friends(ZHANG, "secret1").length() > 0);

        assertEquals("李四", friends(ZHANG, "secret1").getJSONObject(0).optString("user_nick_name"));
        assertEquals("张三", friends(LI, "secret2").getJSONObject(0).optString("user_nick_name"));
    }

    @Test
    public void aRequestDeletedFromItsSwipeMenuShowsAsDeletedAndMakesNoFriends() {
        postAs(token(LI, "secret2"), "/follow/followUser", "followUid", zhangUid, "followTip", "你好");
        AppRunner.login(ZHANG, "secret1");
        Activity newFriends = AppRunner.start(screen("NewFriendsActivity"));
        ListView list = (ListView) newFriends.findViewById(R.id.new_friend_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("好友申请：你好"));
        // A swipe uncovers the row's menu (after its content); its one cell deletes the request.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, "李四")).getChildAt(1);
        menu.getChildAt(0).performClick();
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("已删除"));

        assertEquals("deleteFollow", postAs(token(ZHANG, "secret1"), "/notice/getNewFriends", "start", "0")
                .optJSONArray("info").optJSONObject(0).optString("notify_type"));
        assertEquals(0, friends(ZHANG, "secret1").length());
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
    public void aRemarkGivenOnAFriendsPageShowsInTheFriendsList() {
        makeFriends();
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", zhangUid));
        AppRunner.waitUntil(() -> page.findViewById(R.id.activity_other_page_block).getVisibility() == View.VISIBLE);
        Edit remark = new Edit(page, R.id.activity_other_page_block);
        ((EditText) remark.screen.findViewById(R.id.edit_nickname_input)).setText("老张");
        remark.save(remark.screen.getActionBar().getCustomView().findViewById(R.id.add_button));
        assertTrue(AppRunner.texts(page.getWindow().getDecorView()).contains("老张"));

        Activity friends = AppRunner.start(screen("FriendsListActivity"));
        AppRunner.waitUntil(() -> AppRunner.texts(friends.getWindow().getDecorView()).contains("老张"));
        List<String> rows = AppRunner.texts(friends.getWindow().getDecorView());
        assertEquals("L", rows.get(rows.indexOf("老张") - 1).toUpperCase());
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
        // Not asked yet: the row offers the add button.
        assertEquals(View.VISIBLE, results.getChildAt(0).findViewById(R.id.btn_search_friend_action).getVisibility());
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals(zhangUid, AppRunner.nextIntent(search).getStringExtra("uid"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        AppRunner.login(LI, "secret2");
        Activity search = AppRunner.start(screen("SearchFriendsActivity"));
        ((EditText) search.findViewById(R.id.edit_input_mobile)).setText("  ");
        search.findViewById(R.id.button_search).performClick();
        waitForToast("请输入手机号码");
        assertEquals(0, ((ListView) search.findViewById(R.id.list_search_results)).getAdapter().getCount());
        assertNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("search"));
    }

    @Test
    public void theFriendsListUploadsThePhoneBookAndShowsTheContactsWhoUseTheApp() {
        PhoneBook.add("老张", ZHANG);
        PhoneBook.add("老王", "13800000023");
        AppRunner.login(LI, "secret2");
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        AppRunner.waitUntil(() -> prefs("pre_user_info").getLong("uptime", 0) > 0);
        friends.findViewById(R.id.tv_more).performClick();
        Activity inApp = AppRunner.follow(friends);
        ListView list = (ListView) inApp.findViewById(R.id.deadline_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("手机通讯录好友：老张"));
        assertTrue(AppRunner.texts(row(list, "张三")).contains("添加"));

        // 老王 joins while the list is open; a scroll that ends at the list's end loads it again.
        AppRunner.registerUser("13800000023", "secret3", "王五");
        AppRunner.drag(inApp, list, list.getWidth() / 2f, list.getHeight() / 2f, 0, -200);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("王五"));
        assertEquals(1, Collections.frequency(AppRunner.texts(list), "张三"));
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
    public void aNudgeFromTheFriendsListBecomesASystemNoticeForTheFriend() {
        makeFriends();
        int before = systemNotices(ZHANG, "secret1");
        AppRunner.login(LI, "secret2");
        // Off work: the stamp an off-work post leaves lets the list nudge friends.
        prefs("pre_user_info").edit().putLong("afterwork", System.currentTimeMillis()).commit();
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        ListView list = (ListView) friends.findViewById(R.id.friends_list_view_new);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("通知"));
        row(list, "张三").findViewById(R.id.friend_changekey).performClick();
        Activity excite = AppRunner.follow(friends);
        ((EditText) excite.findViewById(R.id.reply_input)).setText("张三，一起去吃饭吧");
        excite.getActionBar().getCustomView().findViewById(R.id.update_nav_btn).performClick();
        AppRunner.waitUntil(excite::isFinishing);
        assertEquals(before + 1, systemNotices(ZHANG, "secret1"));
        assertTrue(postAs(token(ZHANG, "secret1"), "/notice/getSysNewsList").toString().contains("张三，一起去吃饭吧"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFriendsPageUnderARemarkNameOpensItsDetailAndKeepsItsTabsWhole() {
        makeFriends();
        postAs(token(LI, "secret2"), "/profile/setRemarkName", "be_remark_uid", zhangUid, "remark_name", "老张");
        postAs(token(ZHANG, "secret1"), "/feed/submit", "feed_type", "appTxt", "content", "下班去跑步",
                "lat", "31.23", "lng", "121.47");
        postAs(token(ZHANG, "secret1"), "/feed/submit", "feed_type", "appBTxt", "content", "只给朋友看");
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("PersonalPageOtherActivity").putExtra("uid", zhangUid));
        View window = page.getWindow().getDecorView();
        AppRunner.waitUntil(() -> AppRunner.texts(window).containsAll(List.of("老张", "昵称：张三")));
        // The user scrolls to the off-work line, which opens the details: the latest post's text
        // and its map; then on to the tabs.
        ListView list = (ListView) page.findViewById(R.id.pull_listview);
        AppRunner.scrollUntilShown(page, list, page.findViewById(R.id.tv_offwork_time));
        AppRunner.tap(page, page.findViewById(R.id.tv_offwork_time));
        assertTrue(page.findViewById(R.id.mapview_container).isShown());
        assertTrue(AppRunner.texts(window).contains("下班去跑步"));
        View tab = page.findViewById(R.id.feed_location);
        AppRunner.scrollUntilShown(page, list, tab);
        Rect shown = new Rect();
        tab.getGlobalVisibleRect(shown);
        // Whole, at its bar's height.
        assertEquals(((View) tab.getParent()).getLayoutParams().height, shown.height());
        AppRunner.tap(page, tab);
        assertTrue(((RadioButton) tab).isChecked());
        AppRunner.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        AppRunner.scrollUp(page, list, list.getHeight() / 2f);
        AppRunner.waitUntil(() -> AppRunner.texts(window).contains("只给朋友看"));
    }

    @Test
    public void anotherUsersPageShowsTheProfileAndItsDetail() {
        AppRunner.nextIntent(AppRunner.launch());
        postAs(token(ZHANG, "secret1"), "/profile/editUserPosition", "province", "2", "city", "105");
        AppRunner.login(LI, "secret2");
        Activity page = otherPage(zhangUid);
        assertTrue(AppRunner.texts(page.getWindow().getDecorView()).contains("他的动态"));
        page.findViewById(R.id.activity_other_page_company).performClick();
        Activity detail = AppRunner.follow(page);
        assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).contains("上海黄浦区"));
    }

    @Test
    public void peepingFromAnotherUsersPageReachesTheServer() {
        AppRunner.login(LI, "secret2");
        Activity page = otherPage(zhangUid);
        page.findViewById(R.id.activity_other_page_follow).performClick();
        clickInDialog("知道了");
        AppRunner.waitUntil(() -> "窥视中".equals(((TextView) page.findViewById(R.id.activity_other_page_follow)).getText()));
        assertEquals("1", postAs(token(LI, "secret2"), "/follow/isSliver", "to_uid", zhangUid).optString("info"));

        // Reopened, the page offers neither the peep nor, once asked, the friend request again.
        Activity peeping = otherPage(zhangUid);
        assertEquals(View.GONE, peeping.findViewById(R.id.activity_other_page_follow).getVisibility());
        assertEquals(View.VISIBLE, peeping.findViewById(R.id.activity_other_page_request).getVisibility());
        postAs(token(LI, "secret2"), "/follow/followUser", "followUid", zhangUid, "followTip", "你好");
        assertEquals(View.GONE, otherPage(zhangUid).findViewById(R.id.activity_other_page_request).getVisibility());
    }

    /** Another user's page, once the server's answer shows on it. */
    private static Activity otherPage(String uid) {
        Activity page = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", uid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("张三"));
        return page;
    }

    @Test
    public void profileEditsReachTheServerAndThePreferences() {
        AppRunner.nextIntent(AppRunner.launch());
        AppRunner.login(LI, "secret2");
        Activity setting = AppRunner.start(screen("PersonalSettingActivity"));

        Edit name = new Edit(setting, R.id.user_name_layout);
        ((EditText) name.screen.findViewById(R.id.edit_nickname_input)).setText("小李");
        name.save(name.screen.getActionBar().getCustomView().findViewById(R.id.add_button));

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
        ((WheelVerticalView) years.screen.findViewById(R.id.join_work_month)).setCurrentItem(5);
        years.save(years.screen.findViewById(R.id.join_work_confirm));

        JSONObject user = profile(LI, "secret2");
        for (String key : new String[] {"user_nick_name", "province", "city", "profession", "industry", "company",
                "working_years"}) {
            assertFalse(key, user.optString(key).isEmpty());
            assertEquals(key, user.optString(key), prefs("pre_user_info").getString(key, null));
        }
        assertEquals("小李", user.optString("user_nick_name"));
        assertTrue(user.optString("working_years").endsWith("|06"));
        assertEquals(user.optString("tags"), prefs("pre_user_info").getString("skills", null));
        assertTrue(AppRunner.texts(setting.getWindow().getDecorView()).containsAll(Arrays.asList("小李", "北京银行", "Java")));
    }

    @Test
    public void aTakenNicknameAndASixthSkillAreRefused() {
        AppRunner.login(LI, "secret2");
        Activity name = AppRunner.start(screen("ChangeNameActivity").putExtra("type", 1));
        ((EditText) name.findViewById(R.id.edit_nickname_input)).setText("张三");
        name.getActionBar().getCustomView().findViewById(R.id.add_button).performClick();
        FragmentManager dialogs = ((FragmentActivity) name).getSupportFragmentManager();
        AppRunner.waitUntil(() -> dialogs.findFragmentByTag("change_name") == null);
        assertFalse(name.isFinishing());
        assertEquals("李四", profile(LI, "secret2").optString("user_nick_name"));

        Activity skills = AppRunner.start(screen("AddSkillActivity"));
        for (String skill : new String[] {"Java", "SQL", "C", "Go", "Lua", "Perl"}) {
            ((EditText) skills.findViewById(R.id.skillInput)).setText(skill);
            skills.findViewById(R.id.addButton).performClick();
        }
        assertEquals("最多加入5个技能", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) skills.findViewById(R.id.skillContainer)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        AppRunner.waitUntil(() -> profile(LI, "secret2").optString("user_avatar").contains("/uploadfiles/feedsubmitimg/"));
        assertEquals(profile(LI, "secret2").optString("user_avatar"), prefs("pre_user_info").getString("user_avatar", null));
    }

    @Test
    public void theAvatarSheetStillAnswersAfterTheScreenTurns() {
        AppRunner.login(LI, "secret2");
        ActivityController<PersonalSettingActivity> setting =
                Robolectric.buildActivity(PersonalSettingActivity.class, screen("PersonalSettingActivity")).setup();
        setting.get().findViewById(R.id.profile_image).performClick();
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A rotation re-creates the screen, its fragment and the open sheet.
        setting.recreate();
        clickInDialog("相册");
        assertEquals(Intent.ACTION_GET_CONTENT, AppRunner.nextIntent(setting.get()).getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrangersFriendsCirclePostsShowOnlyOnceTheViewerPeeps() {
        postAs(token(ZHANG, "secret1"), "/feed/submit", "feed_type", "appTxt", "content", "下班去跑步");
        postAs(token(ZHANG, "secret1"), "/feed/submit", "feed_type", "appBTxt", "content", "只给朋友看");
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("PersonalPageOtherActivity").putExtra("uid", zhangUid));
        View window = page.getWindow().getDecorView();
        // The tabs and the posts lie below the header: the user scrolls the page up to them.
        ListView list = (ListView) page.findViewById(R.id.pull_listview);
        AppRunner.waitUntil(list::isShown);
        AppRunner.scrollUp(page, list, list.getHeight() / 2f);
        AppRunner.waitUntil(() -> AppRunner.texts(window).contains("下班去跑步"));
        assertEquals("张三", ((TextView) page.findViewById(R.id.personal_other_name)).getText().toString());

        // The header shows its tabs whole, at their bar's height. Not a friend and not peeping: the
        // friends-circle tab stays empty.
        View tab = page.findViewById(R.id.feed_location);
        Rect shown = new Rect();
        assertTrue(tab.getGlobalVisibleRect(shown));
        assertEquals(((View) tab.getParent()).getLayoutParams().height, shown.height());
        AppRunner.tap(page, tab);
        assertTrue(((RadioButton) page.findViewById(R.id.feed_location)).isChecked());
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());

        page.findViewById(R.id.spicy_msg_btn).performClick();
        clickInDialog("知道了");
        AppRunner.waitUntil(() -> AppRunner.texts(window).contains("窥视中"));
        AppRunner.tap(page, page.findViewById(R.id.feed_location));
        AppRunner.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        AppRunner.scrollUp(page, list, list.getHeight() / 2f);
        AppRunner.waitUntil(() -> AppRunner.texts(window).contains("只给朋友看"));

        // Reopened while peeping and with a friend request pending, the page shows both states.
        postAs(token(LI, "secret2"), "/follow/followUser", "followUid", zhangUid, "followTip", "你好");
        View reopened = AppRunner.start(screen("PersonalPageOtherActivity").putExtra("uid", zhangUid))
                .getWindow().getDecorView();
        AppRunner.waitUntil(() -> AppRunner.texts(reopened).containsAll(List.of("窥视中", "待通过")));
    }

    @Test
    public void myPageShowsMyPostsAndTakesANewBackgroundImage() throws Exception {
        postAs(token(LI, "secret2"), "/feed/submit", "feed_type", "appTxt", "content", "今天准时下班");
        AppRunner.login(LI, "secret2");
        Activity page = AppRunner.start(screen("MyPersonalPageActivity").putExtra("uid", liUid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("今天准时下班"));
        page.findViewById(R.id.feed_submit).performClick();
        clickInDialog("相册");
        Intent pick = AppRunner.nextIntent(page);
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.jpg"));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AppRunner.waitUntil(() -> profile(LI, "secret2").optString("bg_img").endsWith(".jpg"));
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
        prefs("pre_user_info").edit().clear().commit();
        AppRunner.login(mobile, password);
    }

    private static JSONArray friends(String mobile, String password) {
        return postAs(token(mobile, password), "/follow/friends").optJSONArray("info");
    }

    private static JSONObject profile(String mobile, String password) {
        return postAs(token(mobile, password), "/profile").optJSONObject("info");
    }

    /** The user's unread system notices. */
    private static int systemNotices(String mobile, String password) {
        return postAs(token(mobile, password), "/notice/getNoticeCount").optJSONObject("info").optInt("sys");
    }

}
