// Stand-in for the Weibo SDK's image share object: g is the image bytes.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] g;
}
