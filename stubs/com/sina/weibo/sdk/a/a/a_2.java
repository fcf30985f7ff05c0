// Stand-in for the Weibo SDK's single sign-on handler (obfuscated name). Weibo is not installed
// here, so a sign-in reports "cancelled" and activity results are ignored.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
    public a_2(Activity activity, com.sina.weibo.sdk.a.b authInfo) {
    }

    /** Starts the sign-in. */
    public void a(com.sina.weibo.sdk.a.d listener) {
        listener.a();
    }

    /** Hands over the sign-in screen's result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
