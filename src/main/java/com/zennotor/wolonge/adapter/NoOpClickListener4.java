/*
 * Click listener that ignores every tap; it keeps a MessageAdapter3 reference it never reads.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpClickListener4 implements View.OnClickListener {
    final MessageAdapter3 owner;

    NoOpClickListener4(final MessageAdapter3 adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(final View v) {
    }
}
