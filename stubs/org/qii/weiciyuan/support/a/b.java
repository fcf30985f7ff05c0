// Stand-in for the smiley library's settings (obfuscated name): a(context) is the default input
// mode of the compose screens, 0 = open the keyboard on entry. It is read from the default
// shared preferences key "default_input_mode" and is 0 when unset.
package org.qii.weiciyuan.support.a;

import android.content.Context;
import android.preference.PreferenceManager;

public class b {
    public static int a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("default_input_mode", 0);
    }
}
