// Stand-in for the Weibo SDK's exception (obfuscated name).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
    public c(String message) {
        super(message);
    }
}
