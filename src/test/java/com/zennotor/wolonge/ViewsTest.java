/*
 * Exercises custom views through the screens that use them: the nickname length limit, the unlock
 * slider, the swipe-to-reveal friend row, the letter index bar and the pull-to-zoom cover. Each
 * test gets a fresh server and store. befriend builds friendships through the server's follow and
 * accept requests so the friend list has rows. Gestures are sent with AppRunner.drag or raw
 * dispatchTouchEvent calls. The tests then check view state, and for the delete, the server's
 * friend list.
 */
package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.drag;
import static com.zennotor.wolonge.AppRunner.screen;
import static com.zennotor.wolonge.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.DraggableView;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The rules of the custom views that jobs rest on (J1), each in a screen that uses the view. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * ME always logs in with secret1, and befriend also signs in as ME with that password to
     * accept requests, so the two must match.
     */
    private static final String ME = "13800000131";
    private static final String OTHER = "13800000132";

    private LocalServer server;

    @Before
    public void serve() {
        // The store is a process-wide singleton; each test has a fresh app data folder.
        LocalDataStore.instance = null;
        server = AppRunner.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNameBoxCountsAChineseCharacterAsTwo() {
        AppRunner.registerUser(ME, "secret1", "小明");
        AppRunner.login(ME, "secret1");
        Activity edit = AppRunner.start(screen("ChangeNameActivity").putExtra("type", 1));
        EditText name = (EditText) edit.findViewById(R.id.edit_nickname_input);

        // A Chinese character weighs 2 against a cap of 12. Seven characters weigh 14, so only six
        // fit. Thirteen letters keep twelve. In "ab" plus six characters, ab plus five weighs 2 +
        // 10 = 12, so the sixth is dropped.
        type(name, "下班了去跑步吧");
        assertEquals("下班了去跑步", name.getText().toString());
        assertEquals("最多能输入6个中文字符，12个英文字符", ShadowToast.getTextOfLatestToast());
        name.setText("");
        type(name, "abcdefghijklm");
        assertEquals("abcdefghijkl", name.getText().toString());
        name.setText("");
        type(name, "ab下班了去跑步");
        assertEquals("ab下班了去跑", name.getText().toString());

        // Pasted text is cut where it passes the limit.
        name.setText("");
        // Inserting bypasses typing but is still cut: sixteen letters become twelve. "a" plus
        // seven characters keeps five (1 + 10 = 11), because a sixth would make 13.
        name.getText().insert(0, "abcdefghijklmnop");
        assertEquals("abcdefghijkl", name.getText().toString());
        name.setText("");
        name.getText().insert(0, "a下班了去跑步吧");
        assertEquals("a下班了去跑", name.getText().toString());
    }

    @Test
    public void theOffWorkBarUnlocksOnlyWhenTheThumbIsDraggedToTheEnd() {
        // No one logs in here, so reaching the end of the track opens the login dialog.
        FragmentActivity main = (FragmentActivity) AppRunner.start(screen("NewMainActivity"));
        main.findViewById(R.id.tab0).performClick();
        AppRunner.waitUntil(() -> main.findViewById(R.id.unlock_container).isShown());
        View thumb = main.findViewById(R.id.newlock_tab_thumb);
        View track = main.findViewById(R.id.newlock_sliding_tabitem);

        // A drag a third of the track long releases short of the end: the track is back at scroll
        // 0 and no login dialog is shown.
        drag(main, thumb, thumb.getWidth() / 2f, thumb.getHeight() / 2f, track.getWidth() / 3f, 0);
        assertEquals(0, track.getScrollX());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("login"));

        // Logged out, the unlock asks to log in.
        drag(main, thumb, thumb.getWidth() / 2f, thumb.getHeight() / 2f, track.getWidth(), 0);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("login"));
    }

    @Test
    public void aSwipeUncoversTheRowsMenuWhoseCellActsOnThatRow() {
        // registerUser returns the new user's uid, which befriend needs as the user being
        // followed.
        String me = AppRunner.registerUser(ME, "secret1", "小明");
        befriend(me, OTHER, "小红");
        AppRunner.login(ME, "secret1");
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        ListView list = (ListView) friends.findViewById(R.id.friends_list_view_new);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("小红"));
        DraggableView row = null;
        // Keeps the DraggableView child that shows the friend's name and skips any other child.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DraggableView && AppRunner.texts(list.getChildAt(i)).contains("小红")) {
                row = (DraggableView) list.getChildAt(i);
            }
        }

        // A drag up or down scrolls the list; only a sideways one opens the menu.
        drag(friends, row, row.getWidth() / 2f, row.getHeight() / 2f, 0, -row.getHeight() / 4f);
        assertFalse(row.isOpen());
        // The sideways drag starts 40 px from the right edge and moves left half the row width,
        // uncovering the menu held in the row's second child.
        drag(friends, row, row.getWidth() - 40, row.getHeight() / 2f, -row.getWidth() / 2f, 0);
        assertTrue(row.isOpen());
        // The delete cell is the menu's first view; the row counts as fully open when its scroll
        // equals that cell's width.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        // A final copy of row, because the lambda cannot capture the reassigned local.
        DraggableView opened = row;
        AppRunner.waitUntil(() -> opened.getScrollX() == delete.getWidth());
        // A drag of zero length acts as a tap on the delete cell.
        drag(friends, delete, delete.getWidth() / 2f, delete.getHeight() / 2f, 0, 0);
        AppRunner.waitUntil(() -> !AppRunner.texts(list).contains("小红"));
        // The removal must reach the server: ME's friend list there must be empty.
        assertEquals(0, AppRunner.postAs(AppRunner.token(ME, "secret1"), "/follow/friends").optJSONArray("info").length());
    }

    @Test
    public void aLetterOnTheIndexBarBringsItsFriendsToTheTopOfTheList() {
        String me = AppRunner.registerUser(ME, "secret1", "小明");
        String[] names = { "安安", "白白", "陈陈", "马马", "牛牛", "王王", "杨杨" };
        for (int i = 0; i < names.length; i++) {
            // Each friend gets a distinct mobile number ending in its index, 0 to 6.
            befriend(me, "1390000013" + i, names[i]);
        }
        AppRunner.login(ME, "secret1");
        Activity friends = AppRunner.start(screen("FriendsListTestActivity"));
        ListView list = (ListView) friends.findViewById(R.id.friends_list_view_new);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("安安"));
        View bar = friends.findViewById(R.id.ib_friend_indexbar);
        float padding = friends.getResources().getDimension(R.dimen.dimen_indexbar_toppadding);
        // Each letter gets an equal share of the bar's height between the top and bottom padding.
        float cell = (bar.getHeight() - 2 * padding) / 26;

        // The bar draws A..Z in 26 cells below its top padding; a touch picks the letter drawn there,
        // and the list shows that letter's first friend at its top (under the pinned letter).
        String[][] letters = { { "M", "马马" }, { "W", "王王" }, { "A", "安安" } };
        for (String[] letter : letters) {
            // Touches 0.8 of the way into the letter's cell. For M, at index 12, that is padding +
            // 12.8 cells, inside the M cell and clear of its edges.
            drag(friends, bar, bar.getWidth() / 2f, padding + cell * (letter[0].charAt(0) - 'A' + 0.8f), 0, 0);
            // The top row's first text must be that letter's first friend. Going M, then W, then
            // back to A checks jumps in both directions.
            assertEquals(letter[1], AppRunner.texts(list.getChildAt(0)).get(0));
        }
    }

    @Test
    public void aPullThatStartsOnMyPagesCoverZoomsIt() {
        String me = AppRunner.registerUser(ME, "secret1", "小明");
        AppRunner.login(ME, "secret1");
        Activity page = AppRunner.start(screen("MyPersonalPageActivity").putExtra("uid", me));
        View cover = page.findViewById(R.id.listview_image);
        // The cover's grandparent is the header whose layout height the pull changes; rest is its
        // height before the pull.
        View header = (View) cover.getParent().getParent();
        int rest = header.getHeight();
        int[] at = new int[2];
        // Touch coordinates are window-based, so the cover's centre is worked out from its window
        // location.
        cover.getLocationInWindow(at);
        float x = at[0] + cover.getWidth() / 2f;
        float y = at[1] + cover.getHeight() / 2f;

        // While the finger pulls down, the header (and the cover in it) grows.
        long time = SystemClock.uptimeMillis();
        // A down on the cover, then five moves 12 px and 20 ms apart, makes a 60 px pull in all.
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y + 12 * i, 0));
        }
        assertTrue(header.getLayoutParams().height > rest);
        // The up completes the gesture; the growth was checked while the finger was still down.
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + 60, 0));
    }

    /** A new user (password pw) who asks me to be friends, and my acceptance, through the server. */
    private static void befriend(String me, String mobile, String nickName) {
        // The fixed password pw lets token sign in as the new user.
        String uid = AppRunner.registerUser(mobile, "pw", nickName);
        AppRunner.postAs(AppRunner.token(mobile, "pw"), "/follow/followUser", "followUid", me, "followTip", "hi");
        // Takes the id of the first new-friend notice from offset 0; passFollow needs it together
        // with the requester's uid.
        String id = AppRunner.postAs(AppRunner.token(ME, "secret1"), "/notice/getNewFriends", "start", "0").optJSONArray("info")
                .optJSONObject(0).optString("id");
        AppRunner.postAs(AppRunner.token(ME, "secret1"), "/follow/passFollow", "passFollowUid", uid, "id", id);
    }

}
