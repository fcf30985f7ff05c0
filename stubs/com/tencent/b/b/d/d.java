// Stand-in for the WeChat SDK's media message (obfuscated name): b is the text, d the thumbnail
// bytes.
package com.tencent.b.b.d;

public class d {
    final f media;
    public String b;
    public byte[] d;

    public d(f media) {
        this.media = media;
    }
}
