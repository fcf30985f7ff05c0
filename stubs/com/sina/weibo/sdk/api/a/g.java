// Stand-in for the Weibo SDK's single-message send request (obfuscated name): a transaction,
// b message.
package com.sina.weibo.sdk.api.a;

public class g {
    public String a;
    public com.sina.weibo.sdk.api.h b;
}
