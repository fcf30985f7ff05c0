package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restyles the publish and back buttons by whether the editor holds any text.
 */
final class PublishTextWatcher
    implements TextWatcher
{
    PublishTextWatcher(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Any character, whitespace included, counts as content. Non-empty text clears unedited and
     * swaps the two buttons' colors and icons; empty text sets unedited and swaps them back.
     */
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence.length() > 0)
        {
            activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(2130838018, 0, 0, 0);
            activity.backButton.setCompoundDrawablesWithIntrinsicBounds(2130837736, 0, 0, 0);
            activity.publishButton.setTextColor(activity.getResources().getColor(2131099761));
            activity.backButton.setTextColor(activity.getResources().getColor(2131099770));
            activity.unedited = false;
            return;
        } else
        {
            activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(2130837893, 0, 0, 0);
            activity.publishButton.setTextColor(activity.getResources().getColor(2131099770));
            activity.backButton.setTextColor(activity.getResources().getColor(2131099761));
            activity.unedited = true;
            activity.backButton.setCompoundDrawablesWithIntrinsicBounds(2130837802, 0, 0, 0);
            return;
        }
    }

    final NewPublishAActivity activity;
}
