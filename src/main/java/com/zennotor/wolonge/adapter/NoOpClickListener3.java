/*
 * Click listener for MessageAdapter2 rows whose onClick does nothing.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
    final MessageAdapter2   adapter;
    
    NoOpClickListener3(final MessageAdapter2 adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View view) {
    }
}
