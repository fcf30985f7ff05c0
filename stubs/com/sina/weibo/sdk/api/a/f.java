// Stand-in for the Weibo SDK's share API (obfuscated name). Weibo is not installed here: the
// environment check throws the SDK's "not installed" exception, and nothing is sent.
package com.sina.weibo.sdk.api.a;

public class f {
    f() {
    }

    /** Registers the app with Weibo. */
    public boolean d() {
        return false;
    }

    /** Whether the Weibo app is installed. */
    public boolean a() {
        return false;
    }

    /** Sets the listener for the "download Weibo" prompt. */
    public void a(e listener) {
    }

    /** Checks that Weibo can take a share. */
    public boolean a(boolean showDownloadPrompt) {
        throw new com.sina.weibo.sdk.b.e("Weibo is not installed");
    }

    /** Whether the installed Weibo supports the share API. */
    public boolean b() {
        return false;
    }

    /** The share API level of the installed Weibo. */
    public int c() {
        return 0;
    }

    public boolean a(h request) {
        return false;
    }

    public boolean a(g request) {
        return false;
    }
}
