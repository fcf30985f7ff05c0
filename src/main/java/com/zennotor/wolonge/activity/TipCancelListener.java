/*
 * Click listener holding a PublishMainActivity; its onClick is empty, so a click through it has no
 * effect.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class TipCancelListener implements View.OnClickListener {


    final PublishMainActivity activity;

    TipCancelListener(PublishMainActivity activity) {
       this.activity=activity;
    }

    public final void onClick(View view) {

    }
}
