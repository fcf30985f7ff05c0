// Stand-in for the Weibo SDK's multi-message send request (obfuscated name): a transaction,
// b message.
package com.sina.weibo.sdk.api.a;

public class h {
    public String a;
    public com.sina.weibo.sdk.api.i b;
}
