// Stand-in for the WeChat SDK's API factory (obfuscated name).
package com.tencent.b.b.e;

import android.content.Context;

public class b {
    public static a_2 a(Context context, String appId) {
        return new a_2();
    }
}
