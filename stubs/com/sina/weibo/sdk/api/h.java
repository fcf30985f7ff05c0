// Stand-in for the Weibo SDK's single-object message (obfuscated name): a is the shared object.
package com.sina.weibo.sdk.api;

public class h {
    public Object a;
}
