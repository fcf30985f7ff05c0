// Stand-in for the Weibo SDK's web page share object: a URL, c id, d title, e description,
// f thumbnail bytes, g default text.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public byte[] f;
    public String g;
}
