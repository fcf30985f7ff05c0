// Stand-in for the Weibo SDK's share exception (obfuscated name), thrown when Weibo is missing.
package com.sina.weibo.sdk.b;

public class e extends c {
    public e(String message) {
        super(message);
    }
}
