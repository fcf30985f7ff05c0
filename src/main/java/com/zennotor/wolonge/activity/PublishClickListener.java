/*
 * On any click, calls hideSmileyPicker(true) on the publish activity; the back key listener passes
 * false instead.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishClickListener
    implements android.view.View.OnClickListener
{
    PublishClickListener(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final void onClick(View view)
    {
        activity.hideSmileyPicker(true);
    }

    final NewPublishAActivity activity;
}
