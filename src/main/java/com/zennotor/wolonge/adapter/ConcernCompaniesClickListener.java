/*
 * Click handler for FeedMessageAdapter items that opens ConcernCompaniesListTestActivity from the
 * adapter's context and replaces the default screen transition with a fade.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;

final class ConcernCompaniesClickListener implements View.OnClickListener {
    final FeedMessageAdapter owner;

    ConcernCompaniesClickListener(final FeedMessageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent(owner.context, ConcernCompaniesListTestActivity.class);
        // The fade on the next line only affects this launch because it comes right after
        // startActivity, and its cast requires owner.context to be an Activity.
        owner.context.startActivity(i);
        ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
