// Stand-in for the Tencent QQ SDK's activity-result hand-off (obfuscated name). No QQ screen ever
// answers here, so any result is reported as "cancelled".
package com.tencent.connect.common;

import android.content.Intent;

public class a_2 {
    public static void a(Intent data, com.tencent.tauth.b listener) {
        listener.a();
    }
}
