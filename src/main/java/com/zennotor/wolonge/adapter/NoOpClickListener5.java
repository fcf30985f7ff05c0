/*
 * Click handler that does nothing. Setting it makes a view take taps without any action.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpClickListener5 implements View.OnClickListener {
	final MessageAdapter6 fragment;
	NoOpClickListener5(MessageAdapter6 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {}
}
