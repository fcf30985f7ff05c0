// Stand-in for the Weibo SDK's friendships API (obfuscated name). Weibo cannot be reached here,
// so every request reports an error to its listener.
package com.sina.weibo.sdk.d.a.a;

import com.sina.weibo.sdk.net.g;

public class a_2 {
    public a_2(com.sina.weibo.sdk.a.a_2 token) {
    }

    /** Loads a page of the user's friends from a cursor. */
    public void a(String uid, int cursor, g listener) {
        listener.a(new com.sina.weibo.sdk.b.c("Weibo is not available"));
    }

    /** Loads a page of the user's followers. */
    public void b(String uid, int count, g listener) {
        listener.a(new com.sina.weibo.sdk.b.c("Weibo is not available"));
    }
}
