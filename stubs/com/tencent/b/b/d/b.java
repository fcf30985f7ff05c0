// Stand-in for the WeChat SDK's send request (obfuscated name): a is the transaction, c the
// message, d the scene (1 = moments).
package com.tencent.b.b.d;

public class b {
    public String a;
    public d c;
    public int d;
}
