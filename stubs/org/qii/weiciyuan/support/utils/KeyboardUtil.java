// Stand-in for the smiley library's keyboard helper under a readable name: the same helper as
// org.qii.weiciyuan.support.b.a_2.
package org.qii.weiciyuan.support.utils;

import android.app.Activity;
import android.widget.EditText;

import org.qii.weiciyuan.support.b.a_2;

public class KeyboardUtil {
    /** Remembers the keyboard height while it is open, then hides it. */
    public static void hideSoftInput(Activity activity) {
        a_2.d(activity);
    }

    public static void hideKeyboard(Activity activity) {
        a_2.d(activity);
    }

    public static void showKeyboard(EditText editText) {
        a_2.b(editText);
    }
}
