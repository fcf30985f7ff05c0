// Stand-in for the Weibo SDK's status list model (obfuscated name): a holds the statuses, e the
// total count.
package com.sina.weibo.sdk.d.a.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class d {
    public List<c> a = new ArrayList<c>();
    public int e;

    public static d a(String json) {
        d list = new d();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray statuses = object.optJSONArray("statuses");
            for (int i = 0; statuses != null && i < statuses.length(); i++) {
                list.a.add(c.a(statuses.getJSONObject(i)));
            }
            list.e = object.optInt("total_number");
        } catch (JSONException ex) {
        }
        return list;
    }
}
