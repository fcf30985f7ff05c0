// Stand-in for the Tencent QQ SDK's Qzone share (obfuscated name). Without QQ nothing is shared,
// so the request reports "cancelled".
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

public class d {
    public d(String token) {
    }

    public void loadUserInfo(Activity activity, Bundle params, com.tencent.tauth.b listener) {
        listener.a();
    }
}
