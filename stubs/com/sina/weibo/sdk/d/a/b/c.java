// Stand-in for the Weibo SDK's status model (obfuscated name): b is the status id.
package com.sina.weibo.sdk.d.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    public String b;

    static c a(JSONObject json) {
        c status = new c();
        status.b = json.optString("idstr", json.optString("id"));
        return status;
    }

    public static c a(String json) {
        try {
            return a(new JSONObject(json));
        } catch (JSONException ex) {
            return new c();
        }
    }
}
