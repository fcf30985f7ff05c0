// Stand-in for the WeChat SDK's API object (obfuscated name). WeChat is not installed here:
// registering and sending do nothing and answer false.
package com.tencent.b.b.e;

public class a_2 {
    a_2() {
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        return false;
    }

    /** Sends a request to WeChat. */
    public boolean a(com.tencent.b.b.d.b request) {
        return false;
    }
}
