package com.zennotor.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server.stop();
    }

    @Test
    public void friendsCircleTextPostReachesTheServerAndTheFeed() {
        String uid = loggedIn("13800000011", "小明");
        Activity loop = AppRunner.start(screen("FriendsLoopNewActivity"));
        loop.getActionBar().getCustomView().findViewById(R.id.tv_right).performClick();
        Activity compose = AppRunner.follow(loop);
        type(compose, "下班了，一起吃饭");
        compose.getActionBar().getCustomView().findViewById(R.id.next_btn).performClick();
        runService("com.zennotor.wolonge.service.UploadChangeService");
        AppRunner.waitUntil(() -> AppRunner.texts(loop.findViewById(R.id.listView1)).contains("下班了，一起吃饭"));
        assertTrue(compose.isFinishing());
        JSONObject feeds = postAsUser("/index/friends", "feed_id", "0", "order", "up");
        assertTrue(feeds.toString(), feeds.toString().contains("下班了，一起吃饭"));
    }

    @Test
    public void friendsCirclePostWithAnAlbumImageUploadsItAndShowsInTheFeed() throws Exception {
        String photo = devicePhoto("lunch.jpg");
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
        assertTrue(BitmapFactory.decodeStream(image.getInputStream()).getWidth() > 0);
    }

    /** Hands the picker's result back to the screen that started it, as the host does. */
    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A small JPEG in the app's files folder, listed in the device's MediaStore (camera bucket). */
    private static String devicePhoto(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DeviceImages.paths.add(file.getPath());
        Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
        return file.getPath();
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
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("wolonge.server") + path).openConnection();
            String token = RuntimeEnvironment.getApplication().getSharedPreferences("pre_user_info", 0).getString("loginToken", "");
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

    private static Intent screen(String name) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), PKG + name);
    }

    /** A registered user, logged in on the login screen. */
    private static String loggedIn(String mobile, String nick) {
        String uid = AppUtilsRegister(mobile, nick);
        AppRunner.login(mobile, "secret1");
        return uid;
    }

    private static String AppUtilsRegister(String mobile, String nick) {
        return AppRunner.registerUser(mobile, "secret1", nick);
    }

    /** Types into the compose box, then closes the keyboard with back as a user does. */
    private static void type(Activity compose, String text) {
        EditText editor = (EditText) compose.findViewById(R.id.rich_edittext);
        editor.setText(text);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
