package com.zennotor.wolonge;

import static com.zennotor.wolonge.AppRunner.click;
import static com.zennotor.wolonge.AppRunner.postAs;
import static com.zennotor.wolonge.AppRunner.prefs;
import static com.zennotor.wolonge.AppRunner.screen;
import static com.zennotor.wolonge.AppRunner.type;
import static com.zennotor.wolonge.AppRunner.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.data.LocalDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Jobs B1-B5: the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PKG = "com.zennotor.wolonge.activity.";
    private static final String MAIN = PKG + "NewMainActivity";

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
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        Intent next = AppRunner.login("13800000001", "secret1");
        assertEquals("com.zennotor.wolonge.activity.NewMainActivity", next.getComponent().getClassName());
        String token = prefs("pre_user_info").getString("loginToken", "");
        assertFalse(token.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerThroughTheThreeStepsEndsLoggedIn() throws Exception {
        AppRunner.registerUser("13800000002", "secret2", "老同事");
        // A colleague's registration names the company that the suggestions offer.
        AppRunner.post("/register/step3", "user_nick_name", "同事", "user_sex", "0", "mobile", "13800000003",
                "company", "下班啦科技", "debug", "1");

        // The login screen loads the area tables on a first start; its register button opens step one.
        Activity welcome = AppRunner.start(screen("WelcomeActivity"));
        AppRunner.waitUntil(() -> prefs("common_data").getBoolean("init", false));
        welcome.findViewById(R.id.register_button).performClick();
        Activity one = AppRunner.follow(welcome);

        // Avatar: the sheet's album button, a picked image, the crop, then the upload.
        one.findViewById(R.id.register_avatar_container).performClick();
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent pick = AppRunner.nextIntent(one);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(one).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg")))));
        Intent crop = AppRunner.nextIntent(one);
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(one).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppRunner.waitUntil(() -> !prefs("register_user_info").getString("user_avatar", "").isEmpty());

        // A taken nickname is refused; a free one goes on to step two.
        one.findViewById(R.id.register_male_radiobtn).performClick();
        type(one, R.id.register_nick_name, "老同事");
        one.findViewById(R.id.register_next).performClick();
        waitForToast("用户名已被注册");
        type(one, R.id.register_nick_name, "小红花");
        one.findViewById(R.id.register_next).performClick();
        Activity two = AppRunner.follow(one);

        // Company from the suggestions; province 广东 (id 3) and city 深圳 (id 109) on the wheels.
        two.findViewById(R.id.modify_company_name).performClick();
        type(two, R.id.modify_company_name_input, "下班");
        ListView suggestions = (ListView) two.findViewById(R.id.register_choose_company_list);
        AppRunner.waitUntil(() -> AppRunner.texts(suggestions).contains("下班啦科技"));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        ((WheelVerticalView) two.findViewById(R.id.province)).setCurrentItem(2);
        WheelVerticalView cities = (WheelVerticalView) two.findViewById(R.id.city);
        cities.setCurrentItem(1);
        assertTrue(AppRunner.texts(cities).contains("深圳"));
        two.findViewById(R.id.register_choose_company_action).performClick();
        Activity three = AppRunner.follow(two);

        // Mobile, the code the answer carries (debug=1), password.
        type(three, R.id.input_phone, "13800000004");
        three.findViewById(R.id.send_code).performClick();
        AppRunner.waitUntil(() -> prefs("register_user_info").contains("resendToken"));
        type(three, R.id.input_code, prefs("register_user_info").getString("sms_code", ""));
        type(three, R.id.input_password, "secret4");
        three.findViewById(R.id.register).performClick();
        Intent next = AppRunner.nextIntent(three);
        assertEquals(MAIN, next.getComponent().getClassName());
        assertEquals("register_login", next.getStringExtra("type"));
        assertEquals(AppUtils.encrypt("secret4"), prefs("register_user_info").getString("password", null));

        String token = prefs("pre_user_info").getString("loginToken", "");
        JSONObject me = postAs(token, "/profile").getJSONObject("info");
        assertEquals("小红花", me.getString("user_nick_name"));
        assertEquals("1", me.getString("user_sex"));
        assertEquals("下班啦科技", me.getString("company"));
        assertEquals("3", me.getString("province"));
        assertEquals("109", me.getString("city"));
        assertEquals("1", me.getString("active"));
        HttpURLConnection avatar = (HttpURLConnection) new URL(me.getString("user_avatar")).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertEquals(MAIN, AppRunner.login("13800000004", "secret4").getComponent().getClassName());
    }

    @Test
    public void registrationRefusesATakenMobileAndAWrongCode() {
        AppRunner.registerUser("13800000002", "secret2", "老同事");
        // What steps one and two leave for step three.
        prefs("register_user_info").edit().putString("user_nick_name", "小红花").putInt("user_sex", 0)
                .putString("company", "下班啦科技").putString("company_id", "").putString("province", "1")
                .putString("city", "101").commit();

        Activity three = AppRunner.start(screen("RegisterThreeActivity"));
        type(three, R.id.input_phone, "13800000002");
        three.findViewById(R.id.send_code).performClick();
        waitForToast("手机号已被注册");
        assertFalse(prefs("register_user_info").contains("resendToken"));

        three = AppRunner.start(screen("RegisterThreeActivity"));
        type(three, R.id.input_phone, "13800000005");
        three.findViewById(R.id.send_code).performClick();
        AppRunner.waitUntil(() -> prefs("register_user_info").contains("resendToken"));
        String code = server.smsCode("13800000005");
        type(three, R.id.input_code, code.equals("000000") ? "111111" : "000000");
        type(three, R.id.input_password, "secret5");
        three.findViewById(R.id.register).performClick();
        waitForToast("验证码错误");
        assertNull(shadowOf(three).getNextStartedActivity());
        assertEquals("", prefs("pre_user_info").getString("loginToken", ""));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndOnlyTheNewOneLogsIn() {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        Activity welcome = AppRunner.start(screen("WelcomeActivity"));
        welcome.findViewById(R.id.login_forgot_password).performClick();
        Activity reset = AppRunner.follow(welcome);

        type(reset, R.id.phone_input, "13800000001");
        reset.findViewById(R.id.send_code_button).performClick();
        waitForToast("发送成功");
        type(reset, R.id.seccess_code_input, server.smsCode("13800000001"));
        type(reset, R.id.password_input, "secret9");
        type(reset, R.id.password_confirm_input, "secret9");
        reset.findViewById(R.id.confirm_button).performClick();
        AppRunner.waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppUtils.encrypt("secret9"), prefs("register_user_info").getString("password", null));

        // The old password is refused with the server's message, and the screen stays.
        Activity login = AppRunner.start(screen("WelcomeActivity"));
        type(login, R.id.login_user_mobile, "13800000001");
        type(login, R.id.login_user_password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        assertEquals(MAIN, AppRunner.login("13800000001", "secret9").getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheRightOldOne() {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        AppRunner.login("13800000001", "secret1");
        Activity settings = AppRunner.start(screen("AppSettingActivity"));
        settings.findViewById(R.id.obj_row_password).performClick();
        Activity change = AppRunner.follow(settings);

        type(change, R.id.edtxt_input1, "wrong1");
        type(change, R.id.edtxt_input2, "secret7");
        type(change, R.id.edtxt_input3, "secret7");
        change.findViewById(R.id.region_right_text).performClick();
        waitForToast("修改失败");
        assertFalse(change.isFinishing());

        type(change, R.id.edtxt_input1, "secret1");
        change.findViewById(R.id.region_right_text).performClick();
        AppRunner.waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, AppRunner.login("13800000001", "secret7").getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionClearsTheDataAndOpensTheLoginScreen() throws Exception {
        AppRunner.registerUser("13800000001", "secret1", "小明");
        AppRunner.login("13800000001", "secret1");
        String token = prefs("pre_user_info").getString("loginToken", "");
        MessageBean cached = new MessageBean();
        cached.setFeedId("1");
        cached.setData(new MsgDataBean());
        LocalDataStore.getInstance().saveFeeds(Collections.singletonList(cached));

        Activity settings = AppRunner.start(screen("AppSettingActivity"));
        settings.findViewById(R.id.obj_row_logout).performClick();
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent next = AppRunner.nextIntent(settings);

        assertEquals(PKG + "WelcomeActivity", next.getComponent().getClassName());
        assertEquals(401, postAs(token, "/profile").getInt("code"));
        assertFalse(prefs("pre_user_info").contains("loginToken"));
        assertFalse(prefs("register_user_info").contains("uid"));
        assertEquals(0, LocalDataStore.getInstance().getFeedCount());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void registerFourChecksTheCodeWhenTheHostStartsIt() throws Exception {
        // What step three leaves after sending the code.
        String hash = AppRunner.post("/register/step3", "user_nick_name", "小红花", "user_sex", "0",
                "mobile", "13800000006", "company", "", "debug", "1").getString("info");
        prefs("register_user_info").edit().putString("mobile", "13800000006").putString("resendToken", hash).commit();

        Activity four = AppRunner.start(screen("RegisterFourActivity"));
        type(four, R.id.verify_code_input, server.smsCode("13800000006"));
        four.findViewById(R.id.next_button).performClick();
        assertEquals(MAIN, AppRunner.nextIntent(four).getComponent().getClassName());
        assertEquals(5, shadowOf(four).getResultCode());
        String token = prefs("pre_user_info").getString("loginToken", "");
        assertEquals("小红花", postAs(token, "/profile").getJSONObject("info").getString("user_nick_name"));
    }

    @Test
    public void selectCompanyHandsBackTheTappedSuggestion() throws Exception {
        String companyId = AppRunner.post("/register/step3", "user_nick_name", "同事", "user_sex", "0",
                "mobile", "13800000003", "company", "下班啦科技", "debug", "1")
                .getJSONObject("user_info").getString("company_id");

        Activity select = AppRunner.start(screen("SelectCompanyActivity"));
        type(select, R.id.edit_input_mobile, "下班");
        select.findViewById(R.id.button_search_company).performClick();
        ListView list = (ListView) select.findViewById(R.id.list_companies);
        AppRunner.waitUntil(() -> AppRunner.texts(list).contains("下班啦科技"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        select.findViewById(R.id.text_right_label).performClick();

        assertEquals(6, shadowOf(select).getResultCode());
        assertEquals("下班啦科技", shadowOf(select).getResultIntent().getStringExtra("company"));
        assertEquals(companyId, shadowOf(select).getResultIntent().getStringExtra("company_id"));
    }

    /** Writes a JPEG picture to the file, as a gallery or the crop screen would. */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

}
