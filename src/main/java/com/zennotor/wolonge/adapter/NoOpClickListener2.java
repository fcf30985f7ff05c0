/*
 * A click listener whose onClick does nothing, so a view it is set on takes taps without any
 * effect.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener
{

    NoOpClickListener2(MessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
    }

    final MessageAdapter adapter;
}
