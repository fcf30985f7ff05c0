// Stand-in for the smiley library's keyboard and screen helper (obfuscated name): shows and hides
// the soft keyboard, tells whether it is shown, measures and remembers its height (the smiley
// picker takes that height), and gives the screen and status bar heights.
package org.qii.weiciyuan.support.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class a_2 {
    private static final String PREFS = "smiley_picker";
    private static final String KEYBOARD_HEIGHT = "keyboard_height";

    /** Hides the soft keyboard. */
    public static void a(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void b(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /** The screen height in pixels. */
    public static int a(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar height in pixels. */
    public static int b(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** The keyboard height last measured, or 250dp before any measure. */
    public static int c(Activity activity) {
        int fallback = (int) (250 * activity.getResources().getDisplayMetrics().density);
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEYBOARD_HEIGHT, fallback);
    }

    /**
     * Measures the keyboard while it is open and remembers its height, then hides it. Returns the
     * remembered height.
     */
    public static int d(Activity activity) {
        int height = keyboardHeight(activity);
        if (height > 0) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(KEYBOARD_HEIGHT, height).commit();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        return c(activity);
    }

    /** Whether the soft keyboard is shown. */
    public static boolean e(Activity activity) {
        return keyboardHeight(activity) > 0;
    }

    /** The part of the screen below the window's visible frame, which the keyboard covers. */
    private static int keyboardHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.height() <= 0) {
            return 0;
        }
        return Math.max(0, a(activity) - frame.bottom);
    }
}
