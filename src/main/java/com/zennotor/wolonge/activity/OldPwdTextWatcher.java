/*
 * Toggles ChangPwdActivity's clearPhoneButton from phoneInput's current length: VISIBLE when the
 * field holds text and GONE when it is empty.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class OldPwdTextWatcher implements TextWatcher {

	final ChangPwdActivity activity;

	OldPwdTextWatcher(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// phoneInput is read directly instead of s, so the button state follows that field on
		// every change.
		if (this.activity.phoneInput.getText().toString().length() > 0) {
			this.activity.clearPhoneButton.setVisibility(View.VISIBLE);
		} else {
			this.activity.clearPhoneButton.setVisibility(View.GONE);
		}
	}
}
