// Stand-in for the Weibo SDK's app credentials for sign-in (obfuscated name).
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {
    public b(Context context, String appKey, String redirectUrl, String scope) {
    }
}
