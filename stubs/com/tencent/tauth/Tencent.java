// Stand-in for the Tencent QQ SDK's entry point used for sharing. QQ is not installed here, so a
// share reports "cancelled" to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares the content described by params. */
    public void a(Activity activity, Bundle params, b listener) {
        listener.a();
    }
}
