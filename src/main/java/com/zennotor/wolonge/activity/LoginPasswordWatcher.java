/*
 * Attached to LoginActivity's password field. It re-reads the field on every text change and
 * toggles the clear button to match; the other two callbacks do nothing.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Password field of LoginActivity: its clear button is shown only while the field holds text.
 */
final class LoginPasswordWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The field already holds the new text when onTextChanged runs, so emptying the field
		// hides the button at once.
		if (this.activity.passwordEdit.getText().toString().length() > 0) {
			this.activity.clearPasswordView.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPasswordView.setVisibility(View.GONE);
		}
	}
}
