/*
 * Shows clearPasswordButton in ChangPwdActivity while passwordInput holds text and hides it when
 * the field is empty; only onTextChanged acts.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPwdTextWatcher implements TextWatcher {
	final ChangPwdActivity activity;

	NewPwdTextWatcher(ChangPwdActivity activity) {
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
		// This is checked on every change. For example, typing one character gives length 1 and
		// shows the button, and deleting it gives 0 and hides it.
		if (this.activity.passwordInput.getText().toString().length() > 0) {
			this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the button's layout space.
			this.activity.clearPasswordButton.setVisibility(View.GONE);
		}
	}
}
