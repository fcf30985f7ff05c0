// Stand-in for the Tencent QQ SDK's user-info request (obfuscated name). Without QQ nothing can
// be fetched, so the request reports "cancelled".
package com.tencent.connect;

public class a_2 {
    public a_2(String token) {
    }

    /** Fetches the user's info. */
    public void a(com.tencent.tauth.b listener) {
        listener.a();
    }
}
