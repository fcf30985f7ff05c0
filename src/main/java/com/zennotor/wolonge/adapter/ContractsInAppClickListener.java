/*
 * Click handler for FeedMessageAdapter items that opens ContractsInAppActivity from the adapter's
 * context and swaps the default screen transition for a fade.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ContractsInAppActivity;

final class ContractsInAppClickListener implements View.OnClickListener {
    final FeedMessageAdapter owner;

    ContractsInAppClickListener(final FeedMessageAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent(owner.context, ContractsInAppActivity.class);
        // The fade on the next line only affects this launch because it follows startActivity, and
        // its cast requires owner.context to be an Activity.
        owner.context.startActivity(i);
        ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
