// Stand-in for the smiley library's keyboard helper under its other readable name: the same
// helper as org.qii.weiciyuan.support.b.a_2.
package org.qii.weiciyuan.support.utils;

import android.app.Activity;
import android.widget.EditText;

import org.qii.weiciyuan.support.b.a_2;

public class KeyboardUtils {
    public static int getKeyboardHeight(Activity activity) {
        return a_2.c(activity);
    }

    public static void showKeyboard(EditText editText) {
        a_2.b(editText);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return a_2.e(activity);
    }
}
