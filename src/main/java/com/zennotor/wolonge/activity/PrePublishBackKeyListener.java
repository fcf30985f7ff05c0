/*
 * Handles key events on the pre-publish screen. On the back key, if keyboardHidden is set or the
 * publish button shows the label the touch listeners set, it clears the flag, switches the button
 * label and calls hideSmileyPicker(false).
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PrePublishBackKeyListener
    implements android.view.View.OnKeyListener
{
    PrePublishBackKeyListener(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        (new StringBuilder()).append(i).append("keyCode4");
        // Key code 4 is KEYCODE_BACK; any other key skips this block.
        if(i == 4 && (activity.keyboardHidden || "\u7EE7\u7EED".equals(activity.publishButton.getText().toString())))
        {
            activity.keyboardHidden = false;
            activity.publishButton.setText("\u53D1\u5E03");
            activity.hideSmileyPicker(false);
        }
        // Returning false lets the key continue to its default handling.
        return false;
    }

    final NewPrePublishActivity activity;
}
