package com.zennotor.wolonge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennotor.wolonge.Util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * Runs the app as the host does: the launcher activity from the manifest, then each activity that
 * a screen starts. Background work (threads, AsyncTasks) is waited for while the main looper runs.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the local server on a free port and points the app at it (README's setting). */
    public static LocalServer serve() {
        try {
            LocalServer server = LocalServer.start(0);
            System.setProperty("wolonge.server", "http://127.0.0.1:" + server.port());
            return server;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the local server as the app does, and returns the answer's JSON. */
    public static JSONObject post(String path, String... namesAndValues) {
        return postAs(null, path, namesAndValues);
    }

    /** The session token of a user logged in through the server's login path (another device). */
    public static String token(String mobile, String password) {
        return post("/login/doLogin", "mobile", mobile, "passwd", AppUtils.encrypt(password)).optString("loginToken");
    }

    /** Posts a form as the app does for the user of the token (cookie logintoken; none if null). */
    public static JSONObject postAs(String token, String path, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("wolonge.server") + path).openConnection();
            if (token != null) {
                http.setRequestProperty("Cookie", "logintoken=" + URLEncoder.encode(token, "UTF-8"));
            }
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

    /** A user made on the server through its registration paths (the app's password transform). */
    public static String registerUser(String mobile, String password, String nickName) {
        JSONObject info = post("/register/step3", "user_nick_name", nickName, "user_sex", "1", "mobile", mobile,
                "company", "", "debug", "1").optJSONObject("user_info");
        post("/register/checkCode", "mobile", mobile, "sms_code", info.optString("sms_code"),
                "password", AppUtils.encrypt(password));
        return info.optString("uid");
    }

    /** Logs in on the login screen (WelcomeActivity) as a user does; returns the intent it hands on. */
    public static Intent login(String mobile, String password) {
        Activity welcome = start(screen("WelcomeActivity"));
        ((EditText) welcome.findViewById(R.id.login_user_mobile)).setText(mobile);
        ((EditText) welcome.findViewById(R.id.login_user_password)).setText(password);
        welcome.findViewById(R.id.login_button).performClick();
        return nextIntent(welcome);
    }

    /** An intent for the app's screen com.zennotor.wolonge.activity.NAME, as its callers send it. */
    public static Intent screen(String name) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.zennotor.wolonge.activity." + name);
    }

    /** The app's shared preferences of that name, as the app opens them. */
    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Starts the activity an intent names, as the host would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in the build: " + intent.getComponent(), e);
        }
    }

    /** Waits, running the main looper, until the activity starts another; then starts that one. */
    public static Activity follow(Activity from) {
        return start(nextIntent(from));
    }

    /** Waits, running the main looper, until the activity starts another, and returns its intent. */
    public static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper (and its delayed tasks, up to the given time) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the latest toast shows the text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sets the text of the activity's EditText with the id, as a paste would. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the text one character at a time at the cursor, as a keyboard does. */
    public static void type(EditText box, String text) {
        for (int i = 0; i < text.length(); i++) {
            box.getText().insert(box.getSelectionStart(), text.substring(i, i + 1));
        }
    }

    /** A finger's tap on the view's middle, delivered through the screen's window as the host does. */
    public static void tap(Activity activity, View view) {
        drag(activity, view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0);
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) in ten steps and lifted. */
    public static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        waitUntil(() -> true);
    }

    /** Pulls the list past its end (older) or its start (newer), as a finger would. */
    public static void pull(PullToRefreshListView pull, boolean older) {
        ListView rows = pull.getRefreshableView();
        rows.setSelection(older ? rows.getCount() - 1 : 0);
        waitUntil(() -> rows.getLastVisiblePosition() >= 0);
        float x = pull.getWidth() / 2f, from = pull.getHeight() / 2f, step = older ? -100 : 100;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, action, x, from + Math.min(i, 3) * step, 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger that pushes the list up by dy, stops, and is lifted (so the list does not fling). */
    public static void scrollUp(Activity page, View list, float dy) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() - 10;
        long time = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(time, time + 710, MotionEvent.ACTION_UP, x, y - dy, 0));
        waitUntil(() -> true);
    }

    /** Pushes the list up with the finger, a third of its height at a time, until the view shows whole. */
    public static void scrollUntilShown(Activity activity, View list, View view) {
        Rect shown = new Rect();
        for (int i = 0; i < 6 && !(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); i++) {
            scrollUp(activity, list, list.getHeight() / 3f);
        }
    }

    /** Clicks the shown view under root whose text is the given one. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
    }

    /** The first shown TextView under the view whose text is the given one; null if none. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of every shown TextView (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
