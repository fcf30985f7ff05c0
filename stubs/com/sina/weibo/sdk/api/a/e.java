// Stand-in for the Weibo SDK's "download Weibo" listener (obfuscated name): a() is called when
// the user cancels the download.
package com.sina.weibo.sdk.api.a;

public interface e {
    void a();
}
