package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PublishBackKeyListener
    implements android.view.View.OnKeyListener
{
    PublishBackKeyListener(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        (new StringBuilder()).append(i).append("keyCode4");
        // Key code 4 is KEYCODE_BACK; the body runs when the keyboard was just hidden
        // (keyboardShown, set by the activity's touch handling) or the touch listeners' label is
        // showing. It clears that flag.
        if(i == 4 && (activity.keyboardShown || "\u7EE7\u7EED".equals(activity.publishButton.getText().toString())))
        {
            activity.keyboardShown = false;
            activity.publishButton.setText("\u53D1\u5E03");
            activity.hideSmileyPicker(false);
        }
        // Returning false leaves the back event to default handling.
        return false;
    }

    final NewPublishAActivity activity;
}
