// Stand-in for the Tencent QQ SDK's client (obfuscated name). QQ is not installed here, so a
// login reports "cancelled" to its listener; the session is valid only once a token, its expiry
// and the open id have been set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class c {
    private String token;
    private String openId;

    /** Creates the client for an app id. */
    public static c a(String appId, Context context) {
        return new c();
    }

    /** Whether the session is valid. */
    public boolean b() {
        return token != null && openId != null;
    }

    /** The access token. */
    public String c() {
        return token;
    }

    /** Logs out. */
    public void a() {
        token = null;
        openId = null;
    }

    /** Logs in with the given scope; QQ is not installed, so the login is cancelled. */
    public void a(Activity activity, String scope, b listener) {
        listener.a();
    }

    /** Sets the access token and its expiry. */
    public void a(String token, String expiresIn) {
        // In this stub expiresIn is dropped, so b() never sees a token expire, unlike the SDK's
        // session check.
        this.token = token;
    }

    /** Sets the open id. */
    public void a(String openId) {
        this.openId = openId;
    }
}
