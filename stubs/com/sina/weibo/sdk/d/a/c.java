// Stand-in for the Weibo SDK's users API (obfuscated name). Weibo cannot be reached here, so a
// request reports an error to its listener.
package com.sina.weibo.sdk.d.a;

import com.sina.weibo.sdk.net.g;

public class c {
    public c(com.sina.weibo.sdk.a.a_2 token) {
    }

    /** Loads a user's profile. */
    public void a(String uid, g listener) {
        listener.a(new com.sina.weibo.sdk.b.c("Weibo is not available"));
    }
}
