package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.screen;
import static com.zennotor.wolonge.AppRunner.token;
import static com.zennotor.wolonge.AppRunner.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.style.ImageSpan;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.data.LocalDataStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Jobs E1-E4 and I3: reading posts, commenting, liking, reporting, viewing images. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static final String PKG = "com.zennotor.wolonge.activity.";
    private static final String ME = "13800000081";
    private static final String FRIEND = "13800000082";

    private LocalServer server;
    private String myUid;
    private String friendUid;

    @Before
    public void serve() throws Exception {
        // The store is a process-wide singleton; each test has a fresh app data folder.
        LocalDataStore.instance = null;
        server = AppRunner.serve();
        myUid = AppRunner.registerUser(ME, "secret1", "王五");
        friendUid = AppRunner.registerUser(FRIEND, "secret2", "张三");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aCommentAndAReplyOnAFriendsPostShowAndReachTheServerAndTheAuthor() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String feedId = post(friend, "appBTxt", "周末去爬山");
        postAs(friend, "/comment/submit", "feed_id", feedId, "to_uid", friendUid, "content", "有人一起吗",
                "inside_content", "我：周末去爬山");
        AppRunner.login(ME, "secret1");

        Activity detail = openFromTheFriendsFeed("周末去爬山");
        ListView comments = (ListView) detail.findViewById(R.id.list);
        TextView count = (TextView) detail.findViewById(R.id.comment_count_text);
        waitForRow(comments, "张三：有人一起吗");
        assertEquals("评论 1", count.getText().toString());

        // An emoticon picked from the panel goes in at the cursor and shows as its image.
        EditText input = (EditText) detail.findViewById(R.id.comment_input);
        input.setText("我去");
        input.setSelection(2);
        detail.findViewById(R.id.smiley_toggle).performClick();
        GridView smileys = (GridView) ((ViewGroup) detail.findViewById(R.id.smiley_picker)).getChildAt(0);
        smileys.performItemClick(null, 0, 0);
        assertEquals("我去[angry]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        detail.findViewById(R.id.send_button).performClick();
        waitForToast("评论成功");
        waitForRow(comments, "王五：我去[angry]");
        // The count comes with the post's info, reloaded after the comments.
        AppRunner.waitUntil(() -> "评论 2".equals(count.getText().toString()));

        // A reply to the friend's comment names the one answered.
        View comment = rowShowing(comments, "张三：有人一起吗").findViewById(R.id.layout_content);
        AppRunner.scrollUntilShown(detail, comments, comment);
        AppRunner.tap(detail, comment);
        assertEquals("回复给张三", ((EditText) detail.findViewById(R.id.comment_input)).getHint().toString());
        send(detail, "几点出发");
        waitForRow(comments, "王五回复张三：几点出发");

        JSONObject onServer = postAs(friend, "/comment/getFeedComments", "feed_id", feedId, "start", "0")
                .getJSONObject("info");
        assertEquals(3, onServer.length());
        assertTrue(onServer.toString().contains("几点出发"));
        assertEquals(2, postAs(friend, "/notice/getNoticeCount").getJSONObject("info").getInt("ct"));
    }

    @Test
    public void aCommentSentAfterTheDetailIsRecreatedShows() throws Exception {
        makeFriends();
        post(token(FRIEND, "secret2"), "appBTxt", "周末去爬山");
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        tapRow(listIn(loop, R.id.listView1), "周末去爬山");
        ActivityController<CommentsDetailActivity> controller =
                Robolectric.buildActivity(CommentsDetailActivity.class, AppRunner.nextIntent(loop)).setup();
        AppRunner.waitUntil(() -> AppRunner.texts(controller.get().findViewById(R.id.list)).contains("周末去爬山"));
        controller.recreate();
        Activity detail = controller.get();
        send(detail, "好的");
        waitForRow((ListView) detail.findViewById(R.id.list), "王五：好的");
    }

    @Test
    public void aUsersPagesShowTheirPostsTheirFriendsCirclePostsAndWhatTheyLiked() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String offWork = post(friend, "appTxt", "下班了");
        post(friend, "appBTxt", "好友才能看");
        String mine = post(token(ME, "secret1"), "appTxt", "我也下班了");
        postAs(friend, "/favorite/setFavFeed", "feed_id", mine, "to_uid", myUid);
        AppRunner.login(ME, "secret1");

        Activity page = friendsPage();
        page.findViewById(R.id.activity_other_page_photo).performClick();
        Activity posts = AppRunner.follow(page);
        ListView list = listIn(posts, R.id.dy_listview);
        waitForRow(list, "下班了");
        assertFalse(AppRunner.texts(list).contains("好友才能看"));
        // A tap on the row's 感兴趣 marks the interest on the server.
        View interest = rowShowing(list, "下班了").findViewById(R.id.ll_url_event_open_item);
        AppRunner.scrollUntilShown(posts, list, interest);
        AppRunner.tap(posts, interest);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("有意思 1"));
        assertEquals("1", postAs(friend, "/feed/getFeedInfoByFeedId", "feed_id", offWork)
                .getJSONObject("info").getJSONObject(offWork).getString("zan_count"));
        ((RadioButton) posts.getActionBar().getCustomView().findViewById(R.id.rb_friend)).setChecked(true);
        waitForRow(list, "好友才能看");
        assertFalse(AppRunner.texts(list).contains("下班了"));

        page.findViewById(R.id.activity_other_page_dynamic).performClick();
        Activity liked = AppRunner.follow(page);
        waitForRow(listIn(liked, R.id.dy_listview), "我也下班了");
        assertTrue(AppRunner.texts(liked.getActionBar().getCustomView()).contains("他觉得有意思"));
    }

    @Test
    public void aUsersPostsComeTenAtATimeAndMoreAtTheEnd() throws Exception {
        String friend = token(FRIEND, "secret2");
        for (int i = 1; i <= 12; i++) {
            post(friend, "appTxt", "第" + i + "条");
        }
        AppRunner.login(ME, "secret1");
        Activity page = friendsPage();
        page.findViewById(R.id.activity_other_page_photo).performClick();
        Activity posts = AppRunner.follow(page);
        ListView rows = listIn(posts, R.id.dy_listview);
        AppRunner.waitUntil(() -> rows.getCount() == 10);
        scrollToTheEnd(rows);
        AppRunner.waitUntil(() -> rows.getCount() == 12);
        waitForRow(rows, "第1条");
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        String feedId = post(token(FRIEND, "secret2"), "appTxt", "下班了");
        AppRunner.login(ME, "secret1");
        Activity page = friendsPage();
        page.findViewById(R.id.activity_other_page_photo).performClick();
        Activity posts = AppRunner.follow(page);
        Activity detail = openRow(posts, listIn(posts, R.id.dy_listview), "下班了");
        // The post's header shows at once; the like waits for the post's info (the loading sign goes).
        AppRunner.waitUntil(() -> detail.findViewById(R.id.favorite_layout) != null
                && detail.findViewById(R.id.favorite_layout).isShown()
                && !detail.findViewById(R.id.progreee_container).isShown());

        View like = detail.findViewById(R.id.favorite_layout);
        CheckBox count = (CheckBox) detail.findViewById(R.id.interest_check);
        like.performClick();
        AppRunner.waitUntil(() -> "有意思 1".equals(count.getText().toString()));
        like.performClick();
        AppRunner.waitUntil(() -> true);
        assertEquals("有意思 1", count.getText().toString());
        assertFalse(like.isEnabled());
        assertEquals("1", postAs(token(FRIEND, "secret2"), "/feed/getFeedInfoByFeedId", "feed_id", feedId)
                .getJSONObject("info").getJSONObject(feedId).getString("zan_count"));
    }

    @Test
    public void theViewerShowsAPostsImage() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        post(friend, "appBImg", "晚霞", "img", upload(40, 30));
        AppRunner.login(ME, "secret1");

        Activity detail = openFromTheFriendsFeed("晚霞");
        ViewGroup thumbnails = (ViewGroup) detail.findViewById(R.id.flow_layout);
        AppRunner.waitUntil(() -> thumbnails.getChildCount() == 1);
        thumbnails.getChildAt(0).performClick();
        Activity viewer = AppRunner.follow(detail);
        ImageView photo = (ImageView) viewer.findViewById(R.id.photo_view);
        AppRunner.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void theViewerShowsAnUnsentPostsImageFromTheDevice() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unsent.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(40, 30));
        }
        // As a row of a post still uploading sends it (its thumbnail not drawn yet: no rect).
        Activity viewer = AppRunner.start(screen("ImgActivity")
                .putExtra("urls", new String[] {file.getPath()}).putExtra("current", 1)
                .putExtra("rect", new ArrayList<>(Collections.singletonList(null)))
                .putExtra("need_base_url", false).putExtra("local_img", true));
        ImageView photo = (ImageView) viewer.findViewById(R.id.photo_view);
        AppRunner.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theOtherCommentScreensPostCommentsAndReplies() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String feedId = post(friend, "appBTxt", "周末去爬山");
        postAs(friend, "/comment/submit", "feed_id", feedId, "to_uid", friendUid, "content", "有人一起吗");
        AppRunner.login(ME, "secret1");

        // The detail screen with the comment fragment, started as a feed row starts the detail.
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        ListView rows = listIn(loop, R.id.listView1);
        tapRow(rows, "周末去爬山");
        Activity detail = AppRunner.start(AppRunner.nextIntent(loop).setClassName(loop, PKG + "NewCommentsDetailActivity"));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment_list);
        ((EditText) detail.findViewById(R.id.detail_commentInput)).setText("我去");
        detail.findViewById(R.id.detail_send).performClick();
        waitForRow(comments, "我去");
        assertTrue(AppRunner.texts(comments).contains("王五："));

        // A reply to the friend's comment.
        rowShowing(comments, "有人一起吗").findViewById(R.id.comment_item2_reply).performClick();
        assertEquals("回复给张三", ((EditText) detail.findViewById(R.id.detail_commentInput)).getHint().toString());
        ((EditText) detail.findViewById(R.id.detail_commentInput)).setText("几点");
        detail.findViewById(R.id.detail_send).performClick();
        waitForRow(comments, "几点");
        assertTrue(AppRunner.texts(rowShowing(comments, "几点")).contains("王五回复张三："));

        // The reply screen, as a comment notice's reply button starts it.
        String firstId = postAs(friend, "/comment/getFeedComments", "feed_id", feedId, "start", "0")
                .getJSONObject("info").keys().next();
        Activity input = AppRunner.start(screen("CommentInputActivity").putExtra("to_uid", friendUid)
                .putExtra("feed_id", feedId).putExtra("inside_content", "我评论了张三：周末去爬山")
                .putExtra("to_id", firstId).putExtra("people", "回复给张三"));
        ((EditText) input.findViewById(R.id.et_comment_content)).setText("八点");
        input.findViewById(R.id.send_button).performClick();
        AppRunner.waitUntil(input::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject onServer = postAs(friend, "/comment/getFeedComments", "feed_id", feedId, "start", "0")
                .getJSONObject("info");
        assertEquals(4, onServer.length());
        assertTrue(onServer.toString().contains("八点"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndTheServerRefusesOne() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String feedId = post(friend, "appBTxt", "周末去爬山");
        AppRunner.login(ME, "secret1");

        // The detail screen sends nothing.
        Activity detail = openFromTheFriendsFeed("周末去爬山");
        send(detail, "");
        assertTrue(detail.findViewById(R.id.send_button).isEnabled());

        // The reply screen sends it; the server refuses it and the screen stays open.
        Activity input = AppRunner.start(screen("CommentInputActivity").putExtra("to_uid", friendUid)
                .putExtra("feed_id", feedId).putExtra("inside_content", "我：周末去爬山").putExtra("people", "评论给张三"));
        input.findViewById(R.id.send_button).performClick();
        AppRunner.waitUntil(() -> ((FragmentActivity) input).getSupportFragmentManager().findFragmentByTag("send") == null);
        assertFalse(input.isFinishing());
        assertEquals(0, postAs(friend, "/comment/getFeedComments", "feed_id", feedId, "start", "0")
                .getJSONObject("info").length());
    }

    @Test
    public void commentsComeTenAtATimeAndMoreWhenTheListEnds() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String feedId = post(friend, "appBTxt", "周末去爬山");
        for (int i = 1; i <= 12; i++) {
            postAs(friend, "/comment/submit", "feed_id", feedId, "to_uid", friendUid, "content", "第" + i + "条");
        }
        AppRunner.login(ME, "secret1");

        Activity detail = openFromTheFriendsFeed("周末去爬山");
        ListView comments = (ListView) detail.findViewById(R.id.list);
        waitForRow(comments, "张三：第10条");
        assertEquals(1 + 10, comments.getCount());
        // Scrolling stops at the end of the list: the next comments load.
        scrollToTheEnd(comments);
        waitForRow(comments, "张三：第12条");
        assertEquals(1 + 12, comments.getCount());
    }

    @Test
    public void aPostDeletedMeanwhileShowsAsDeletedAndTakesNoComment() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        String feedId = post(friend, "appBTxt", "马上删");
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        ListView rows = listIn(loop, R.id.listView1);
        waitForRow(rows, "马上删");
        postAs(friend, "/feed/delete", "feed_id", feedId);

        Activity detail = openRow(loop, rows, "马上删");
        TextView notice = (TextView) detail.findViewById(R.id.tv_deleted_notice);
        AppRunner.waitUntil(() -> "这条信息已被删除".equals(notice.getText().toString()));
        assertTrue(notice.isShown());
        assertFalse(detail.findViewById(R.id.send_button).isEnabled());
        assertFalse(detail.findViewById(R.id.comment_input).isEnabled());
    }

    @Test
    public void aReportFromTheDetailReachesTheServer() throws Exception {
        makeFriends();
        String feedId = post(token(FRIEND, "secret2"), "appBTxt", "买房找我");
        AppRunner.login(ME, "secret1");
        Activity detail = openFromTheFriendsFeed("买房找我");

        detail.getActionBar().getCustomView().findViewById(R.id.right_menu_btn).performClick();
        clickInDialog("举报");
        Activity report = AppRunner.follow(detail);
        report.findViewById(R.id.report_reason_fake).performClick();
        report.findViewById(R.id.btn_action_report).performClick();
        AppRunner.waitUntil(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(feedId + " 4"), server.reports());
    }

    @Test
    public void theFriendsFeedShowsNewestFirstAndPullsInOlderAndNewerPosts() throws Exception {
        makeFriends();
        String friend = token(FRIEND, "secret2");
        for (int i = 1; i <= 12; i++) {
            post(friend, "appBTxt", "第" + i + "条");
        }
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        PullToRefreshListView pull = (PullToRefreshListView) loop.findViewById(R.id.listView1);
        ListView rows = pull.getRefreshableView();
        AppRunner.waitUntil(() -> rows.getCount() == 10);
        assertEquals("第12条", contentOf(rows, 0));
        assertEquals("第3条", contentOf(rows, 9));

        AppRunner.pull(pull, true);
        AppRunner.waitUntil(() -> rows.getCount() == 12);
        assertEquals("第1条", contentOf(rows, 11));

        // A post of a later second (times are in seconds) comes in on top.
        for (long second = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == second;) {
            Thread.sleep(20);
        }
        post(friend, "appBTxt", "刚发的");
        AppRunner.pull(pull, false);
        AppRunner.waitUntil(() -> rows.getCount() == 13);
        assertEquals("刚发的", contentOf(rows, 0));
    }

    @Test
    public void aPlaceWithNoKnownDistanceShowsAlone() throws Exception {
        makeFriends();
        post(token(FRIEND, "secret2"), "appBTxt", "在楼下", "pos", "公司楼下");
        AppRunner.login(ME, "secret1");
        String[] feeds = {"FriendsLoopNewActivity", "FriendsLoopActivity"};
        int[] lists = {R.id.listView1, R.id.list};
        for (int i = 0; i < feeds.length; i++) {
            ListView rows = listIn(AppRunner.start(screen(feeds[i])), lists[i]);
            waitForRow(rows, "在楼下");
            List<String> texts = AppRunner.texts(rowShowing(rows, "在楼下"));
            assertTrue(feeds[i] + texts, texts.stream().anyMatch(text -> text.endsWith("公司楼下")));
            assertFalse(feeds[i] + texts, texts.stream().anyMatch(text -> text.contains("null")));
        }
    }

    @Test
    public void aTapOnMyOwnAvatarInMyPostsOpensMyPage() throws Exception {
        post(token(ME, "secret1"), "appTxt", "我的新动态");
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("DtActivity").putExtra("uid", myUid));
        ListView rows = listIn(loop, R.id.dy_listview);
        waitForRow(rows, "我的新动态");
        AppRunner.tap(loop, rowShowing(rows, "我的新动态").findViewById(R.id.message_avatar));
        Intent page = AppRunner.nextIntent(loop);
        assertEquals(PKG + "MyPersonalPageActivity", page.getComponent().getClassName());
        assertEquals(myUid, page.getStringExtra("uid"));
    }

    @Test
    public void withoutFriendsTheFeedSaysSoAndLeadsToTheContacts() {
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        ListView rows = listIn(loop, R.id.listView1);
        waitForRow(rows, "还没有好友，去通讯录里找找");
        rowShowing(rows, "还没有好友，去通讯录里找找").findViewById(R.id.tv_more).performClick();
        assertEquals(PKG + "ContractsInAppActivity", AppRunner.nextIntent(loop).getComponent().getClassName());
    }

    @Test
    public void theFriendsFeedShowsTheRowsItKeptWhenTheServerIsOutOfReach() throws Exception {
        makeFriends();
        post(token(FRIEND, "secret2"), "appBTxt", "周末去爬山");
        AppRunner.login(ME, "secret1");
        Activity first = AppRunner.start(screen("FriendsLoopNewActivity"));
        waitForRow(listIn(first, R.id.listView1), "周末去爬山");
        first.finish();

        System.setProperty("wolonge.server", "http://127.0.0.1:1");
        Activity again = AppRunner.start(screen("FriendsLoopNewActivity"));
        waitForRow(listIn(again, R.id.listView1), "周末去爬山");
    }

    @Test
    public void theOldFriendsScreenShowsTheFriendsFeed() throws Exception {
        makeFriends();
        post(token(FRIEND, "secret2"), "appBTxt", "周末去爬山");
        AppRunner.login(ME, "secret1");
        Activity loop = AppRunner.start(screen("FriendsLoopActivity"));
        ListView rows = listIn(loop, R.id.list);
        Activity detail = openRow(loop, rows, "周末去爬山");
        assertEquals(PKG + "CommentsDetailActivity", detail.getClass().getName());
    }

    /** The friend's page, as a profile link opens it. */
    private Activity friendsPage() {
        Activity page = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", friendUid));
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("他的动态"));
        return page;
    }

    /** Taps the list row that shows the text, and starts the screen it opens. */
    private static Activity openRow(Activity from, ListView list, String text) {
        tapRow(list, text);
        return AppRunner.follow(from);
    }

    /** Taps the list row that shows the text, once it shows. */
    private static void tapRow(ListView list, String text) {
        waitForRow(list, text);
        View row = rowShowing(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Opens the friends feed as the friends tab does, and the row that shows the text. */
    private static Activity openFromTheFriendsFeed(String text) {
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        return openRow(loop, listIn(loop, R.id.listView1), text);
    }

    /** The text the feed row at the position shows as its content. */
    private static String contentOf(ListView rows, int position) {
        rows.setSelection(position);
        AppRunner.waitUntil(() -> rows.getFirstVisiblePosition() == position);
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString();
    }

    /** Scrolls the list with a finger, slowly, until its last row shows; the scroll then stops. */
    private static void scrollToTheEnd(ListView list) {
        list.setSelection(0);
        AppRunner.waitUntil(() -> list.getFirstVisiblePosition() == 0);
        for (int tries = 0; tries < 30 && list.getLastVisiblePosition() < list.getCount() - 1; tries++) {
            float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f;
            long time = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 5; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, MotionEvent.ACTION_MOVE, x,
                        from - i * list.getHeight() * 0.12f, 0));
            }
            // Held still before lifting: no fling, the list stops where the finger left it.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, x,
                    from - 5 * list.getHeight() * 0.12f, 0));
            AppRunner.waitUntil(() -> true);
        }
    }

    /** Clicks the button with the text in the dialog shown last. */
    private static void clickInDialog(String text) {
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The list inside the pull-to-refresh view. */
    private static ListView listIn(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.comment_input)).setText(text);
        detail.findViewById(R.id.send_button).performClick();
    }

    /** Waits until the list, scrolled to its end as a reader would, shows the text. */
    private static void waitForRow(ListView list, String text) {
        AppRunner.waitUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return AppRunner.texts(list).contains(text);
        });
    }

    /** The list row that shows the text. */
    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppRunner.texts(list));
    }

    /** Posts a feed as the user of the token would; returns its id. */
    private static String post(String token, String type, String content, String... more) throws Exception {
        String[] form = new String[4 + more.length];
        form[0] = "feed_type";
        form[1] = type;
        form[2] = "content";
        form[3] = content;
        System.arraycopy(more, 0, form, 4, more.length);
        return postAs(token, "/feed/submit", form).getJSONObject("info").getString("feed_id");
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Uploads a JPEG of the size as the friend's device would; returns its file name. */
    private static String upload(int width, int height) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("wolonge.server") + "/uploadapi.php")
                .openConnection();
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--part\r\nContent-Disposition: form-data; name=\"feedsubmitimg\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jpeg(width, height));
            out.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("tmp")
                    .getString("file_name");
        }
    }

    /** The friend asks this device's user to be friends, who accepts, as their devices would. */
    private void makeFriends() throws Exception {
        postAs(token(FRIEND, "secret2"), "/follow/followUser", "followUid", myUid);
        String mine = token(ME, "secret1");
        String id = postAs(mine, "/notice/getNewFriends", "start", "0").getJSONArray("info").getJSONObject(0)
                .getString("id");
        postAs(mine, "/follow/passFollow", "passFollowUid", friendUid, "id", id);
    }

}
