package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.PublishMainActivity;
import com.zennotor.wolonge.bean.PlaceBean;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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

/** Jobs D1-D4: posting. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {

    private static final String PKG = "com.zennotor.wolonge.activity.";

    private LocalServer server;

    @Before
    public void serve() {
        DeviceImages.paths.clear();
        LocalDataStore.instance = null;
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        System.clearProperty("wolonge.lat");
        System.clearProperty("wolonge.lng");
        server.stop();
    }

    @Test
    public void friendsCircleTextPostReachesTheFeedAndTheAuthorsFriends() throws Exception {
        String friendUid = AppRunner.registerUser("13800000018", "secret1", "阿华");
        String uid = AppRunner.registerUser("13800000011", "secret1", "小明");
        makeFriends("13800000011", uid, "13800000018", friendUid);
        AppRunner.login("13800000011", "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        loop.getActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
        Activity compose = AppRunner.follow(loop);
        type(compose, "下班了，一起吃饭");
        compose.getActionBar().getCustomView().findViewById(R.id.next_btn).performClick();
        assertTrue(compose.isFinishing());
        runService("com.zennotor.wolonge.service.UploadChangeService");
        AppRunner.waitUntil(() -> AppRunner.texts(loop.findViewById(R.id.listView1)).contains("下班了，一起吃饭"));
        JSONObject feed = AppRunner.postAs(token("13800000018"), "/index/friends", "feed_id", "0", "order", "up").getJSONObject("info");
        feed = feed.getJSONObject(feed.keys().next());
        assertEquals("appBTxt", feed.getString("feed_type"));
        assertEquals("下班了，一起吃饭", feed.getString("content"));
        assertEquals(uid, feed.getString("uid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendsCirclePostWithAnAlbumImageUploadsItAndShowsInTheFeed() throws Exception {
        devicePhoto("lunch.jpg");
        loggedIn("13800000012", "小红");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        loop.getActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
        Activity compose = AppRunner.follow(loop);
        compose.findViewById(R.id.btn_album).performClick();
        Activity album = AppRunner.follow(compose);
        GridView grid = (GridView) album.findViewById(R.id.photos);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(album).clickMenuItem(R.id.action_done);
        returnResult(compose, album);
        AppRunner.waitUntil(() -> !compose.findViewById(R.id.upload_progress_layout).isShown());
        ImageView thumbnail = (ImageView) ((ViewGroup) compose.findViewById(R.id.photoFlowLayout)).getChildAt(0);
        assertNotNull(thumbnail.getDrawable());
        type(compose, "今天的午饭");
        compose.getActionBar().getCustomView().findViewById(R.id.next_btn).performClick();
        runService("com.zennotor.wolonge.service.UploadChangeService");
        AppRunner.waitUntil(() -> AppRunner.texts(loop.findViewById(R.id.listView1)).contains("今天的午饭"));

        JSONObject feed = postAsUser("/index/friends", "feed_id", "0", "order", "up").getJSONObject("info");
        feed = feed.getJSONObject(feed.keys().next());
        assertEquals("appBImg", feed.getString("feed_type"));
        HttpURLConnection image = (HttpURLConnection) new URL(System.getProperty("wolonge.server")
                + "/uploadfiles/feedsubmitimg/" + feed.getString("img")).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals(40, BitmapFactory.decodeStream(image.getInputStream()).getWidth());
    }

    @Test
    public void moodPostReachesTheServerThenTheShareScreen() throws Exception {
        loggedIn("13800000013", "小刚");
        Activity compose = AppRunner.start(screen("PublishMainActivity").putExtra("type", 1));
        EditText box = (EditText) compose.findViewById(R.id.input_content_et);
        AppRunner.tap(compose, box);
        assertTrue(box.hasFocus());
        AppRunner.type(box, "终于下班了");
        AppRunner.tap(compose, compose.findViewById(R.id.publish_btn));
        assertEquals(PKG + "PublishShareActivity", AppRunner.nextIntent(compose).getComponent().getClassName());
        assertTrue(compose.isFinishing());
        JSONObject feed = AppRunner.post("/index/news", "start", "0").getJSONObject("info");
        feed = feed.getJSONObject(feed.keys().next());
        assertEquals("appTxt", feed.getString("feed_type"));
        assertEquals("终于下班了", feed.getString("content"));
    }

    @Test
    public void theDiscardQuestionStillLeavesTheComposeScreenAfterItTurns() {
        loggedIn("13800000013", "小刚");
        ActivityController<PublishMainActivity> compose = Robolectric.buildActivity(PublishMainActivity.class,
                screen("PublishMainActivity").putExtra("type", 1)).setup();
        AppRunner.type(compose.get(), R.id.input_content_et, "终于下班了");
        compose.get().findViewById(R.id.discard_btn).performClick();
        AppRunner.waitUntil(() -> AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        compose.recreate();
        AppRunner.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(compose.get().isFinishing());
    }

    @Test
    public void shareScreenShowsTheTimeAndHandsTheInviteToContacts() throws Exception {
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        Activity share = AppRunner.start(screen("PublishShareActivity"));
        String now = ((TextView) share.findViewById(R.id.time_throw_text)).getText().toString();
        assertTrue(now, now.equals(before) || now.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        share.findViewById(R.id.share_button_weibo).performClick();
        assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());
        // The QQ share first copies the share picture out of the assets, then hands it to QQ.
        share.findViewById(R.id.qq_share).performClick();
        File icon = new File(Environment.getExternalStorageDirectory(), "xbl/share_icon.png");
        long size = share.getAssets().open("share_icon.png").available();
        AppRunner.waitUntil(() -> icon.length() == size);
        share.findViewById(R.id.contacts_button).performClick();
        Intent contacts = AppRunner.nextIntent(share);
        assertEquals(PKG + "PhoneContactsActivity", contacts.getComponent().getClassName());
        assertTrue(contacts.getStringExtra("text").startsWith(now + "，我终于满血复活下班啦"));
        AppRunner.start(contacts);
    }

    @Test
    public void pickersReturnPlaceFaceAndFriendToTheComposeScreen() throws Exception {
        System.setProperty("wolonge.lat", "39.98");
        System.setProperty("wolonge.lng", "116.30");
        String friendUid = AppRunner.registerUser("13800000015", "secret1", "阿强");
        String uid = AppRunner.registerUser("13800000014", "secret1", "小丽");
        makeFriends("13800000014", uid, "13800000015", friendUid);
        AppRunner.login("13800000014", "secret1");
        Activity compose = AppRunner.start(screen("PublishMainActivity").putExtra("type", 1));

        compose.findViewById(R.id.publish_location_rlt).performClick();
        Activity places = AppRunner.follow(compose);
        ListView placeList = (ListView) places.findViewById(R.id.list_results);
        AppRunner.waitUntil(() -> placeList.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("不显示位置", "休闲"), Arrays.asList(
                ((PlaceBean) placeList.getItemAtPosition(0)).getName(), ((PlaceBean) placeList.getItemAtPosition(1)).getName()));
        placeList.performItemClick(null, 1, 1);
        places.getActionBar().getCustomView().findViewById(R.id.text_right_label).performClick();
        returnResult(compose, places);
        assertEquals("休闲", ((TextView) compose.findViewById(R.id.publish_location_tv)).getText().toString());

        compose.findViewById(R.id.look_btn).performClick();
        Activity looks = AppRunner.follow(compose);
        GridView faces = (GridView) looks.findViewById(R.id.gvImageGrid);
        faces.performItemClick(null, 2, 2);
        returnResult(compose, looks);

        compose.findViewById(R.id.select_friends_rlt).performClick();
        Activity friends = AppRunner.follow(compose);
        ListView friendList = (ListView) friends.findViewById(R.id.selected_list_view);
        AppRunner.waitUntil(() -> AppRunner.texts(friendList).contains("阿强"));
        clickRowWithText(friendList, "阿强");
        friends.findViewById(R.id.layout_confirm).performClick();
        returnResult(compose, friends);

        ((EditText) compose.findViewById(R.id.input_content_et)).setText("去哪儿玩");
        compose.findViewById(R.id.publish_btn).performClick();
        AppRunner.nextIntent(compose);
        JSONObject feed = AppRunner.post("/index/news", "start", "0").getJSONObject("info");
        feed = feed.getJSONObject(feed.keys().next());
        assertEquals("appExp", feed.getString("feed_type"));
        assertEquals("3", feed.getString("exp"));
        assertEquals("休闲", feed.getString("pos"));
        assertEquals("39.98", feed.getString("lat"));
        assertEquals(friendUid, feed.getString("friends"));
    }

    @Test
    public void emptyFriendsCirclePostIsRefused() throws Exception {
        loggedIn("13800000016", "小芳");
        Activity compose = AppRunner.start(screen("NewPublishMainBActivity").putExtra("type", 2));
        type(compose, "");
        compose.getActionBar().getCustomView().findViewById(R.id.next_btn).performClick();
        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, postAsUser("/index/friends", "feed_id", "0", "order", "up").getJSONObject("info").length());
    }

    @Test
    public void plannedPostCarriesItsTimeAndIsDeletedFromTheResultScreen() throws Exception {
        loggedIn("13800000017", "小军");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("default_input_mode", 1).commit();
        Activity time = AppRunner.start(screen("PredictTimeActivity"));
        time.findViewById(R.id.countdown_confirm).performClick();
        Activity compose = AppRunner.follow(time);
        String planned = ((TextView) compose.findViewById(R.id.time_textview)).getText().toString();
        EditText box = (EditText) compose.findViewById(R.id.edit_text);
        AppRunner.tap(compose, box);
        assertTrue(box.hasFocus());
        AppRunner.type(box, "七点下班");
        compose.getActionBar().getCustomView().findViewById(R.id.publish_btn).performClick();
        Activity sure = AppRunner.follow(compose);
        assertTrue(AppRunner.texts(sure.getWindow().getDecorView()).contains("七点下班"));
        JSONObject feed = AppRunner.post("/index/news", "start", "0").getJSONObject("info");
        feed = feed.getJSONObject(feed.keys().next());
        assertEquals("appPreTxt", feed.getString("feed_type"));
        assertEquals(planned, new SimpleDateFormat("HH:mm ").format(new Date(feed.getLong("pre_time") * 1000)));

        sure.findViewById(R.id.activity_text_detail_delete_container).performClick();
        AppRunner.waitUntil(sure::isFinishing);
        assertEquals(504, postAsUser("/feed/getFeedInfoByFeedId", "feed_id", feed.getString("feed_id")).getInt("code"));
    }

    /** Taps the list row that shows the text. */
    private static void clickRowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.texts(row).contains(text)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Makes two registered users friends through the server: a request, then its acceptance. */
    private static void makeFriends(String mobile, String uid, String otherMobile, String otherUid) throws Exception {
        String otherToken = token(otherMobile);
        AppRunner.postAs(token(mobile), "/follow/followUser", "followUid", otherUid);
        String request = AppRunner.postAs(otherToken, "/notice/getNewFriends", "start", "0").getJSONArray("info")
                .getJSONObject(0).getString("id");
        AppRunner.postAs(otherToken, "/follow/passFollow", "passFollowUid", uid, "id", request);
    }

    /** A new session of a registered user (password secret1), as another device logs in. */
    private static String token(String mobile) {
        return AppRunner.token(mobile, "secret1");
    }

    /** Hands the picker's result back to the screen that started it, as the host does. */
    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A 40x30 JPEG in the app's files folder, listed in the device's MediaStore (camera bucket). */
    private static void devicePhoto(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DeviceImages.paths.add(file.getPath());
        Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
    }

    /** The device's MediaStore images: every file in paths, in the "Camera" bucket. */
    public static class DeviceImages extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.BUCKET_ID: row[i] = 1; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Images.Media.DATA: row[i] = path; break;
                        default: row[i] = paths.indexOf(path) + 1;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Posts a form to the server with the logged-in user's cookie, as the app's tasks do. */
    private static JSONObject postAsUser(String path, String... namesAndValues) {
        return AppRunner.postAs(AppRunner.prefs("pre_user_info").getString("loginToken", ""), path, namesAndValues);
    }

    /** Runs the next service the app started with that name, as the host does. */
    private static void runService(String name) {
        Intent[] next = new Intent[1];
        AppRunner.waitUntil(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (name.equals(started.getComponent().getClassName())) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        try {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            Robolectric.buildService(type, next[0]).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A registered user, logged in on the login screen. */
    private static void loggedIn(String mobile, String nick) {
        AppRunner.registerUser(mobile, "secret1", nick);
        AppRunner.login(mobile, "secret1");
    }

    /** Types into the compose box, then closes the keyboard with back as a user does. */
    private static void type(Activity compose, String text) {
        AppRunner.type(compose, R.id.rich_edittext, text);
        compose.findViewById(R.id.rich_edittext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
