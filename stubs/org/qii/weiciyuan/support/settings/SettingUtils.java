// Stand-in for the smiley library's settings under their readable name: the same setting as
// org.qii.weiciyuan.support.a.b.
package org.qii.weiciyuan.support.settings;

import android.content.Context;

public class SettingUtils {
    public static int getDefaultInputMode(Context context) {
        return org.qii.weiciyuan.support.a.b.a(context);
    }
}
