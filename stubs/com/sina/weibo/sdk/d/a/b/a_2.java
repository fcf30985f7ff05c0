// Stand-in for the Weibo SDK's error info model (obfuscated name): built from an error message,
// shown through toString().
package com.sina.weibo.sdk.d.a.b;

public class a_2 {
    private final String message;

    private a_2(String message) {
        this.message = message;
    }

    public static a_2 a(String message) {
        return new a_2(message);
    }

    @Override
    public String toString() {
        return String.valueOf(message);
    }
}
