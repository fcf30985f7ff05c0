// Stand-in for the Weibo SDK's log helper (obfuscated name): writes to the platform log.
package com.sina.weibo.sdk.c;

import android.util.Log;

public class a_2 {
    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
