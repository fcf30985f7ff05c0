/*
 * Keeps the pre-publish buttons in step with whether the editor holds any text. Each text change
 * restyles the publish and back buttons and sets the activity's unedited flag. Only onTextChanged
 * acts; the before and after hooks are empty.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
import android.text.Editable;
import android.text.TextWatcher;

final class PrePublishTextWatcher
    implements TextWatcher
{
    PrePublishTextWatcher(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The check uses the full text length after the change. Deleting the last character
        // (length 0) switches to the idle look and sets unedited to true. Typing one character
        // (length 1) switches to the active look and sets it to false.
        if(charsequence.length() > 0)
        {
            // Active look: publish gets the active pre icon and new_publish_color text, while back
            // gets the discard icon and publish_text_color text.
            activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_publish_active_pre, 0, 0, 0);
            activity.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_discard_active, 0, 0, 0);
            activity.publishButton.setTextColor(activity.getResources().getColor(R.color.new_publish_color));
            activity.backButton.setTextColor(activity.getResources().getColor(R.color.publish_text_color));
            activity.unedited = false;
            return;
        } else
        {
            // Idle look swaps the two text colors and uses the idle publish icon and the back
            // icon.
            activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_publish_idle, 0, 0, 0);
            activity.publishButton.setTextColor(activity.getResources().getColor(R.color.publish_text_color));
            activity.backButton.setTextColor(activity.getResources().getColor(R.color.new_publish_color));
            activity.unedited = true;
            activity.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_idle, 0, 0, 0);
            return;
        }
    }

    final NewPrePublishActivity activity;
}
