// Stand-in for the WeChat SDK's web page object (obfuscated name): a is the page URL.
package com.tencent.b.b.d;

public class f {
    public String a;
}
