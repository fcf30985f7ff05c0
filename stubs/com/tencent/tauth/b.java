// Stand-in for the Tencent QQ SDK's UI listener (obfuscated name): a() cancelled, a(d) failed,
// a(Object) completed.
package com.tencent.tauth;

public interface b {
    void a();

    void a(d error);

    void a(Object response);
}
