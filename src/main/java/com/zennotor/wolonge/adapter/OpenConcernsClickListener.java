/*
 * Opens ConcernCompaniesListTestActivity from a MessageAdapter2 row with a fade transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;

final class OpenConcernsClickListener implements View.OnClickListener {
    final MessageAdapter2 adapter;
    
    OpenConcernsClickListener(final MessageAdapter2 adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.adapter.context, ConcernCompaniesListTestActivity.class);
        // overridePendingTransition follows startActivity so the fade applies to this launch; the
        // adapter's context must be an Activity for the cast.
        this.adapter.context.startActivity(intent);
        ((Activity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
