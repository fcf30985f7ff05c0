/*
 * Text watcher for the confirm-password field of ChangPwdActivity. Only onTextChanged acts: it
 * sets the field's clear button to VISIBLE or GONE from the field's current length. The other two
 * callbacks do nothing.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ConfirmPwdTextWatcher implements TextWatcher {
	
	final ChangPwdActivity activity;

	ConfirmPwdTextWatcher(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// clearConfirmButton is shown only while confirmInput is non-empty. This is checked on
		// every change.
		if (this.activity.confirmInput.getText().toString().length() > 0) {
			// GONE is used rather than INVISIBLE, so the hidden button takes no layout space.
			this.activity.clearConfirmButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearConfirmButton.setVisibility(View.GONE);
		}
	}
}
