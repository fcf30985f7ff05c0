// Stand-in for the Tencent QQ SDK's error (obfuscated name): b is the message, c the detail.
package com.tencent.tauth;

public class d {
    public final String b;
    public final String c;

    public d(String message, String detail) {
        this.b = message;
        this.c = detail;
    }
}
