// Stand-in for the Weibo SDK's request listener (obfuscated name): a(String) answer, a(c) error.
package com.sina.weibo.sdk.net;

public interface g {
    void a(String response);

    void a(com.sina.weibo.sdk.b.c error);
}
