/*
 * On any click, calls hideSmileyPicker(true) on the pre-publish activity; the back key listener
 * makes the same call with false.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class PrePublishClickListener
    implements android.view.View.OnClickListener
{
    PrePublishClickListener(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final void onClick(View view)
    {
        activity.hideSmileyPicker(true);
    }

    final NewPrePublishActivity activity;
}
