// Stand-in for the Weibo SDK's user model (obfuscated name): h is the user's screen name.
package com.sina.weibo.sdk.d.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    public String h;

    public static e a(JSONObject json) {
        e user = new e();
        if (json != null) {
            user.h = json.optString("screen_name", json.optString("name"));
        }
        return user;
    }

    public static e a(String json) {
        try {
            return a(new JSONObject(json));
        } catch (JSONException ex) {
            return new e();
        }
    }
}
