// Stand-in for the Weibo SDK's multi-object message (obfuscated name): text, image and web page.
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;
}
