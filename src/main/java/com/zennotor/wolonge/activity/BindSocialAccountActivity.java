/*
 * Binds QQ and Weibo accounts from a screen of three switch rows. Taps start the SDK login flows,
 * and results come back two ways. One is onActivityResult: QQ codes 10100 and 10102 are handled
 * here, and any other code goes to the Weibo SSO handler. The other is listener objects built with
 * this activity and an int that identifies the step. tencentClient and authBean are static, so the
 * static saveQqLogin can store the QQ token without an activity reference. A saved Weibo token is
 * restored from the "com_weibo_sdk_android" preferences in onCreate.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.SwitchButton;
import com.zennotor.wolonge.bean.ReviewBean;
import com.zennotor.wolonge.bean.UserProfile;
import com.sina.weibo.sdk.d.a.b_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;

public class BindSocialAccountActivity extends SwipeBackActivity implements
        View.OnClickListener {
    public static final String TAG = BindSocialAccountActivity.class.getName();
    private RelativeLayout firstBindRow, qqBindRow, weiboBindRow;
    private TextView titleText;
    private SwitchButton firstBindSwitch, weiboBindSwitch;
    SwitchButton qqBindSwitch;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Static so that the static saveQqLogin can reach it; each onCreate replaces it.
     */
    static com.tencent.tauth.c tencentClient;
    public com.sina.weibo.sdk.a.a_2 weiboAuth;
    private com.sina.weibo.sdk.a.b weiboAuthInfo;
    private com.sina.weibo.sdk.a.a.a_2 weiboSsoHandler;
    private com.sina.weibo.sdk.d.a.a.a_2 weiboStatusApi;
    /**
     * Filled by saveQqLogin. The setters are used only as holders: the login values land in fields
     * whose names do not match what they carry, such as the token in replyText and openid in
     * reviewerAvatar.
     */
    private static ReviewBean authBean;
    com.tencent.connect.c.d qqUserInfo;
    private com.tencent.connect.a_2 qqConnect;
    private String weiboUid;
    int pageNo;
    int pageSize;
    List pendingItems;
    /**
     * The handler is created with a reference to this activity.
     */
    Handler loginHandler = new BindSocialAccountHandler(this);
    UserProfile qqUserBean;

    private static void toggleSwitch(SwitchButton button) {
        button.setChecked(button.isChecked()?false:true);
    }

    /**
     * access_token, expires_in and openid must all be non-empty before anything is stored. A
     * missing key throws and the exception is swallowed. If "pf" is absent, tencentClient is
     * already updated and authBean keeps the fields set before it, while the later ones stay
     * unset.
     */
    public static void saveQqLogin(JSONObject values) {
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencentClient.a(token, expires);
                tencentClient.a(openId);
                authBean = new ReviewBean();
                authBean.setReplyText(token);
                authBean.setUpdatedAt(values.getString("authority_cost"));
                authBean.setProductId(expires);
                authBean.setReplyAt(values.getString("login_cost"));
                authBean.setStatus(values.getString("msg"));
                authBean.setReviewerAvatar(openId);
                authBean.setReviewerName(values.getString("pay_token"));
                authBean.setRating(values.getString("pf"));
                authBean.setOrderId(values.getString("pfkey"));
                authBean.setCreatedAt(values.getString("query_authority_cost"));
                authBean.setReviewText(values.getString("ret"));
            }
        } catch (Exception e) {
        }
    }

    // 格式化微博 token 信息，结果未被使用
    static void updateTokenInfo(BindSocialAccountActivity activity) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(activity.weiboAuth.d()));
        String.format(activity.getString(R.string.weibo_token_format),
                activity.weiboAuth.c(), date);
    }

    /**
     * Runs only when the client exists and its b() is true. Each call builds a new a_2 from c()
     * and passes a BindTencentListener tagged 1.
     */
    public final void fetchQqUserInfo() {
        if (tencentClient != null && tencentClient.b()) {
            qqConnect = new com.tencent.connect.a_2(
                    tencentClient.c());
            qqConnect.a(new BindTencentListener(this, 1));
        }
    }

    /**
     * A new b_2 is built per call from weiboAuth, and the reply goes to a BindWeiboCallback tagged
     * 2.
     */
    public final void shareWeiboStatus(String text, Bitmap bitmap, String lat,
            String lon) {
        b_2 statusApi = new b_2(weiboAuth);
        statusApi.a(text, bitmap, lat, lon, new BindWeiboCallback(this, 2));
    }

    /**
     * The status API object is created once and reused. The callback tags 0 here and 1 in
     * loadWeiboMore let BindWeiboCallback tell the two replies apart.
     */
    public final void loadWeiboStatuses() {
        if (weiboStatusApi == null) {
            weiboStatusApi = new com.sina.weibo.sdk.d.a.a.a_2(weiboAuth);
        }
        weiboStatusApi.a(weiboAuth.b(), pageNo, new BindWeiboCallback(this, 0));
    }

    public final void loadWeiboMore() {
        if (weiboStatusApi == null) {
            weiboStatusApi = new com.sina.weibo.sdk.d.a.a.a_2(weiboAuth);
        }
        weiboStatusApi
                .b(weiboAuth.b(), pageSize, new BindWeiboCallback(this, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ request codes are matched first. Any other code is forwarded to the Weibo SSO
        // handler, but only once a Weibo row tap has created it. super is always called last.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                com.tencent.connect.common.a_2.a(
                        data,
                        new BindTencentListener(this, 2));
            }
        } else if (requestCode == 10102) {
            if (resultCode == 10101) {
                fetchQqUserInfo();
            }
        } else if (weiboSsoHandler != null) {
            weiboSsoHandler.a(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        titleText = (TextView) findViewById(R.id.obj_left_title);
        firstBindRow = (RelativeLayout) findViewById(R.id.obj_row_first_bind);
        firstBindSwitch = (SwitchButton) findViewById(R.id.obj_switch_first_bind);
        qqBindRow = (RelativeLayout) findViewById(R.id.obj_row_qq_bind);
        qqBindSwitch = (SwitchButton) findViewById(R.id.obj_switch_qq_bind);
        weiboBindRow = (RelativeLayout) findViewById(R.id.obj_row_weibo_bind);
        weiboBindSwitch = (SwitchButton) findViewById(R.id.obj_switch_weibo_bind);

        titleText.setOnClickListener(this);
        qqBindRow.setOnClickListener(this);
        firstBindRow.setOnClickListener(this);
        weiboBindRow.setOnClickListener(this);

        // The client is built from the app id in resources and stored in the static field shared
        // with saveQqLogin.
        tencentClient = com.tencent.tauth.c.a(getString(R.string.qq_app_id),
                getApplicationContext());

        if (tencentClient.b()) {
            qqUserInfo = new com.tencent.connect.c.d(tencentClient.c());
        }

        // Built from app id, redirect URL and scope; used each time the Weibo row is tapped.
        weiboAuthInfo = new com.sina.weibo.sdk.a.b(this, getString(R.string.weibo_app_id),
                getString(R.string.weibo_redirect_url), getString(R.string.weibo_scope));

        // The switch starts from b(). It also gets this click listener, so tapping the switch
        // itself runs the same branch as tapping the QQ row.
        qqBindSwitch.setChecked(tencentClient.b());
        qqBindSwitch.setOnClickListener(this);

        // 从本地读取已保存的微博 token
        com.sina.weibo.sdk.a.a_2 savedToken;
        if (this == null) {
            savedToken = null;
        } else {
            savedToken = new com.sina.weibo.sdk.a.a_2();
            SharedPreferences tokenPrefs = getSharedPreferences(
                    "com_weibo_sdk_android", MODE_APPEND);
            // Missing keys give empty strings and a zero expiry.
            savedToken.a(tokenPrefs.getString("uid", ""));
            savedToken.b(tokenPrefs.getString("access_token", ""));
            savedToken.a(tokenPrefs.getLong("expires_in", 0L));
        }
        weiboAuth = savedToken;
        if (weiboAuth.a()) {
            weiboBindSwitch.setChecked(true);
            shareWeiboStatus("hello", BitmapFactory.decodeFile(new File(Environment.
                    getExternalStorageDirectory(),
                    "dm.jpg").getPath()), "0", "0");
        }
        pendingItems = new ArrayList();
        swipeBackLayout = getSwipeBackLayout();
        // The swipe-to-close gesture is limited to the left edge.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.obj_left_title:
            finish();
            break;
        case R.id.obj_row_first_bind:
            toggleSwitch(firstBindSwitch);
            break;
        // The switch flips before any login result is known. A fresh SSO handler replaces any
        // earlier one, so onActivityResult forwards to the newest.
        case R.id.obj_row_weibo_bind:
            toggleSwitch(weiboBindSwitch);
            weiboSsoHandler = new com.sina.weibo.sdk.a.a.a_2(this, weiboAuthInfo);
            weiboSsoHandler.a(new BindSocialAccountAuthListener(this));
            break;
        case R.id.obj_row_qq_bind:
        case R.id.obj_switch_qq_bind:
            // Branches on b(): when true, a() is called and then fetchQqUserInfo; otherwise a()
            // starts with scope "all" and a listener tagged 0.
            if (tencentClient.b()) {
                tencentClient.a();
                fetchQqUserInfo();
            } else {
                tencentClient.a(this, "all", new BindTencentListener(
                        this, 0));
            }
            break;
        }
    }
}
