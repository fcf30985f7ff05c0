// Stand-in for the Weibo SDK's statuses API (obfuscated name). Weibo cannot be reached here, so
// a post reports an error to its listener.
package com.sina.weibo.sdk.d.a;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.net.g;

public class b_2 {
    public b_2(com.sina.weibo.sdk.a.a_2 token) {
    }

    /** Posts a status with an image at a place. */
    public void a(String text, Bitmap image, String lat, String lon, g listener) {
        listener.a(new com.sina.weibo.sdk.b.c("Weibo is not available"));
    }
}
