// Stand-in for the Weibo SDK's access token (obfuscated name): user id, token and expiry time. It
// is valid when it has a token that has not expired.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class a_2 {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Reads a token from the values a sign-in returns. */
    public static a_2 a(Bundle values) {
        a_2 token = new a_2();
        token.a(values.getString("uid", ""));
        token.b(values.getString("access_token", ""));
        String expiresIn = values.getString("expires_in");
        if (expiresIn != null) {
            try {
                token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
            } catch (NumberFormatException e) {
            }
        }
        return token;
    }

    public void a(String uid) {
        this.uid = uid;
    }

    public void b(String token) {
        this.token = token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Whether the token is set and not expired. */
    public boolean a() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresTime;
    }
}
