// Stand-in for the Weibo SDK's share API factory (obfuscated name).
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class n {
    public static f a(Context context, String appKey) {
        return new f();
    }
}
