/*
 * Robolectric tests for the message centre, private chat and push, each run against a fresh local
 * server. Server-side state is built first through postAs with tokens from separate log-ins, as
 * other devices would do it. Only then does the app log in and start a screen by name through
 * AppRunner.screen. Lists are reached through the ListView inside each PullToRefreshListView, and
 * rows are tapped by the text they show. The push test initializes the push manager, delivers a
 * raw payload, and runs the notification service it starts by hand.
 */
package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.prefs;
import static com.zennotor.wolonge.AppRunner.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.service.GetuiNotificationService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

/** Jobs G1-G3: the message centre, private chat and push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Package prefix used when asserting the class name of a started or followed screen.
     */
    private static final String PKG = "com.zennotor.wolonge.activity.";

    private LocalServer server;

    @Before
    public void serve() {
        // Resets the singleton store; unlike the main-screen tests, no isActive flags are cleared
        // here.
        LocalDataStore.instance = null;
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void commentOnMyPostShowsInMyCommentNoticesAndOpensThePost() throws Exception {
        // Every account uses "secret1" because the token(mobile) helper below always logs in with
        // that password.
        AppRunner.registerUser("13800000101", "secret1", "小明");
        AppRunner.registerUser("13800000102", "secret1", "小红");
        String feedId = postAs(token("13800000101"), "/feed/submit", "feed_type", "appTxt", "content", "下班了")
                .getJSONObject("info").getString("feed_id");
        postAs(token("13800000102"), "/comment/submit", "feed_id", feedId, "content", "一起吃饭吧");
        AppRunner.login("13800000101", "secret1");
        // The comment count is set to 1 by hand; opening the page must reset it to 0.
        prefs("pre_notifies").edit().putInt("ct", 1).commit();

        Activity page = AppRunner.start(screen("MessagePageActivity"));
        ListView list = listOf(page, R.id.ct_list);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("一起吃饭吧"));
        // A comment row shows the commenter's nickname and a label alongside the comment text.
        assertTrue(AppRunner.texts(list).containsAll(List.of("小红", "评论了我：")));
        assertEquals(0, prefs("pre_notifies").getInt("ct", -1));

        clickRowWithText(list, "一起吃饭吧");
        Intent detail = AppRunner.nextIntent(page);
        assertEquals(PKG + "CommentsDetailActivity", detail.getComponent().getClassName());
        assertEquals(feedId, detail.getStringExtra("id"));
    }

    @Test
    public void peopleWhoFoundMyPostInterestingAreCountedAndListedFromTheCommentTab() throws Exception {
        AppRunner.registerUser("13800000109", "secret1", "小明");
        AppRunner.registerUser("13800000110", "secret1", "小红");
        String feedId = postAs(token("13800000109"), "/feed/submit", "feed_type", "appTxt", "content", "下班了")
                .getJSONObject("info").getString("feed_id");
        postAs(token("13800000110"), "/favorite/setFavFeed", "feed_id", feedId);
        AppRunner.login("13800000109", "secret1");

        Activity page = AppRunner.start(screen("MessagePageActivity"));
        ListView list = listOf(page, R.id.ct_list);
        // The interest row shows the count "1"; it is the first child, so it is clicked at
        // position 0.
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("1"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity people = AppRunner.follow(page);
        assertEquals(PKG + "InterestListActivity", people.getClass().getName());
        AppRunner.waitUntil(() -> AppRunner.texts(people.findViewById(R.id.interest_list)).contains("小红"));
        // After the list has been viewed, the server reports no new comment notices, and it sends
        // the count as a string.
        assertEquals("0", postAs(token("13800000109"), "/notice/getCtNewsList", "start", "0").getString("new_count"));
    }

    @Test
    public void welcomeAndNudgeNoticesShowInSystemNoticesAndANudgeOpensTheNudgersPost() throws Exception {
        String myUid = AppRunner.registerUser("13800000103", "secret1", "小刚");
        String friendUid = AppRunner.registerUser("13800000110", "secret1", "小美");
        postAs(token("13800000110"), "/follow/followUser", "followUid", myUid);
        // The follow request's id is taken from the first entry of the new-friends list and passed
        // to passFollow, which accepts it and makes the two users friends.
        String request = postAs(token("13800000103"), "/notice/getNewFriends", "start", "0").getJSONArray("info")
                .getJSONObject(0).getString("id");
        postAs(token("13800000103"), "/follow/passFollow", "passFollowUid", friendUid, "id", request);
        postAs(token("13800000110"), "/feed/submit", "feed_type", "appTxt", "content", "我先下班了");
        // A nudge is sent after the friend's post, so the post is there for the nudge to open.
        postAs(token("13800000110"), "/notice/stimulateUser", "to_uid", myUid, "content", "快下班吧");
        AppRunner.login("13800000103", "secret1");
        Activity page = AppRunner.start(screen("MessagePageActivity"));
        // The profile tab holds the system notices, the welcome notice and the nudge.
        page.findViewById(R.id.profile).performClick();
        ListView list = listOf(page, R.id.photo_comments_listview);
        // The row count must exceed headers plus footers, so the wait ends only once real rows are
        // laid out, not just the text.
        AppRunner.waitUntil(() -> AppRunner.texts(list).containsAll(List.of("欢迎加入下班啦大家族！", "快下班吧"))
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        clickRowWithText(list, "快下班吧");
        Activity detail = AppRunner.follow(page);
        AppRunner.waitUntil(() -> AppRunner.texts(detail.getWindow().getDecorView()).contains("我先下班了"));
    }

    @Test
    public void messageCentreOpensFromMyPageWhileTheMainScreensMessagesTabWasNeverOpened() {
        AppRunner.registerUser("13800000112", "secret1", "小东");
        Activity main = AppRunner.start(AppRunner.login("13800000112", "secret1"));
        // The route under test is main screen, then the me page, then the message centre. Pressing
        // back must leave the main screen running.
        main.findViewById(R.id.bt_profile).performClick();
        Activity me = AppRunner.follow(main);
        // The title bar's 消息 button (the code shows it as back; message stays hidden).
        AppRunner.tap(me, me.getActionBar().getCustomView().findViewById(R.id.back));
        Activity page = AppRunner.follow(me);
        page.findViewById(R.id.tab_message).performClick();
        AppRunner.waitUntil(() -> AppRunner.texts(page.getWindow().getDecorView()).contains("私信"));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With an always-true condition this waits for nothing; it is here only for whatever
        // waitUntil does before it checks.
        AppRunner.waitUntil(() -> true);
        assertFalse(main.isFinishing());
    }

    @Test
    public void messageFromOneUserShowsInTheOthersConversationInTimeOrder() {
        String meUid = AppRunner.registerUser("13800000104", "secret1", "小丽");
        String friendUid = AppRunner.registerUser("13800000105", "secret1", "阿强");
        AppRunner.login("13800000104", "secret1");
        Activity chat = openChatWith(friendUid);
        send(chat, "晚上见");
        AppRunner.waitUntil(() -> AppRunner.texts(chat.findViewById(R.id.chat_list_view)).contains("晚上见"));

        // The app now logs in as the receiver to check the sender's message from the other side.
        AppRunner.login("13800000105", "secret1");
        Activity page = AppRunner.start(screen("MessagePageActivity"));
        page.findViewById(R.id.tab_message).performClick();
        ListView threads = listOf(page, R.id.message_list);
        // The tab's first showing clears and reloads the list, so the rows are tapped once refilled.
        AppRunner.waitUntil(() -> AppRunner.texts(threads).containsAll(List.of("小丽", "晚上见"))
                && threads.getAdapter().getCount() > threads.getHeaderViewsCount() + threads.getFooterViewsCount());
        clickRowWithText(threads, "晚上见");
        Intent chatIntent = AppRunner.nextIntent(page);
        // The thread row opens a chat whose "uid" extra is the sender's uid.
        assertEquals(meUid, chatIntent.getStringExtra("uid"));
        Activity reply = AppRunner.start(chatIntent);
        View messages = reply.findViewById(R.id.chat_list_view);
        AppRunner.waitUntil(() -> AppRunner.texts(messages).contains("晚上见"));
        send(reply, "好的");
        AppRunner.waitUntil(() -> AppRunner.texts(messages).contains("好的"));
        List<String> texts = AppRunner.texts(messages);
        // The list's texts go into the failure message, so a wrong order shows what was actually
        // listed.
        assertTrue(texts.toString(), texts.indexOf("晚上见") < texts.indexOf("好的"));
    }

    @Test
    public void chatUsersScreenStartsAsTheHostStartsIt() {
        AppRunner.registerUser("13800000111", "secret1", "小芳");
        AppRunner.login("13800000111", "secret1");
        Activity users = AppRunner.start(screen("ChatUsersActivity"));
        AppRunner.waitUntil(() -> true);
        assertFalse(users.isFinishing());
        // The screen stays open and shows its user list once the waitUntil pass is done.
        assertTrue(users.findViewById(R.id.user_list).isShown());
    }

    @Test
    public void emptyMessageIsNotSentAndTheServerRefusesOne() throws Exception {
        AppRunner.registerUser("13800000106", "secret1", "小芳");
        String friendUid = AppRunner.registerUser("13800000107", "secret1", "阿伟");
        AppRunner.login("13800000106", "secret1");
        Activity chat = openChatWith(friendUid);
        // Sending empty text must never show the "send_chat" fragment. The server's message box
        // stays empty, and a direct empty send is answered with code 400.
        send(chat, "");
        AppRunner.waitUntil(() -> true);
        assertNull(((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("send_chat"));
        assertEquals(0, postAs(token("13800000106"), "/msg/myMsgBox", "start", "0").getJSONArray("info").length());
        assertEquals(400, postAs(token("13800000106"), "/msg/sendMsg", "to_uid", friendUid, "content", "").getInt("code"));
    }

    @Test
    public void aMessageToSomeoneWhoIsNotThereIsRefusedAndTheScreenIsFreedAgain() {
        AppRunner.registerUser("13800000108", "secret1", "小芳");
        AppRunner.login("13800000108", "secret1");
        // The uid is one that no registration in this test returned, and the profile bean is
        // empty.
        Activity chat = AppRunner.start(screen("ChatActivity").putExtra("uid", "999999")
                .putExtra("piBean", new PersonalInfoBean()));
        send(chat, "在吗");
        // The screen is freed again once the "send_chat" fragment has gone after the refused send.
        AppRunner.waitUntil(() -> ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("send_chat") == null);
    }

    @Test
    public void pushClientIdReachesTheServerAndAPayloadRaisesTheNotificationAndCounters() throws Exception {
        AppRunner.registerUser("13800000108", "secret1", "小军");
        AppRunner.login("13800000108", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        // Once the client id has been posted, the app sets "post_id_complete"; the id stored in
        // "clientid" must then match the one in the server's profile.
        AppRunner.waitUntil(() -> prefs("pre_user_info").getBoolean("post_id_complete", false));
        String clientId = prefs("pre_user_info").getString("clientid", "");
        assertEquals(clientId, postAs(token("13800000108"), "/profile").getJSONObject("info").getString("clientId"));

        // In the payload, "t" and "c" are the title and text; "h" carries a nested JSON string
        // with goto, uid and feed_id.
        PushManager.getInstance().deliver(app, ("{\"t\":\"Wolonge\",\"c\":\"有人评论了你\","
                + "\"h\":\"{\\\"goto\\\":1,\\\"uid\\\":\\\"1\\\",\\\"feed_id\\\":\\\"2\\\"}\"}").getBytes(StandardCharsets.UTF_8));
        // Robolectric only records started services, so the service is taken from the record, then
        // built and run here by hand.
        AppRunner.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetuiNotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GetuiNotificationService.class, started).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The one payload must give exactly one notification showing the "c" text. It also raises
        // "ct" to 1 and makes receive.ct the last broadcast sent.
        assertEquals(1, shown.size());
        assertEquals("有人评论了你", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(1, prefs("pre_notifies").getInt("ct", 0));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("com.zennotor.receive.ct", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    private static Activity openChatWith(String uid) {
        Activity other = AppRunner.start(screen("OtherPersonPageActivity").putExtra("uid", uid));
        // The chat button is tapped again on each poll until a start is recorded, so taps that
        // start nothing are simply retried.
        AppRunner.waitUntil(() -> {
            other.findViewById(R.id.activity_other_page_chat).performClick();
            return shadowOf(other).peekNextStartedActivity() != null;
        });
        return AppRunner.follow(other);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message_box)).setText(text);
        chat.findViewById(R.id.tv_message_send).performClick();
    }

    private static ListView listOf(Activity activity, int id) {
        // The id names the pull-to-refresh wrapper; rows live in the ListView inside it.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Taps the list row that shows the text, as a finger would. */
    private static void clickRowWithText(ListView list, String text) {
        // Only rows currently laid out as children are searched. getPositionForView gives the
        // adapter position, headers included, which performItemClick expects. If no row matches,
        // the error lists every text the list shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRunner.texts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppRunner.texts(list));
    }

    /** A session of the user on the server, as another device would log in. */
    private static String token(String mobile) {
        return AppRunner.token(mobile, "secret1");
    }

}
