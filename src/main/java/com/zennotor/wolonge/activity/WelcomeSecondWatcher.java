/*
 * Mirrors the mobile-field watcher for the password field. Text shows clearPasswordButton and
 * enables loginButton only if mobileInput also has text; an empty field hides the button and
 * disables login. After any edit to either field, login is enabled only when both fields are
 * non-empty.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class WelcomeSecondWatcher implements TextWatcher {

	final WelcomeActivity activity;
	
	WelcomeSecondWatcher (WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			if (activity.mobileInput.getText().length() > 0) {
				activity.loginButton.setEnabled(true);
			} else {
				activity.loginButton.setEnabled(false);
			}
		} else {
			activity.clearPasswordButton.setVisibility(View.GONE);
			activity.loginButton.setEnabled(false);
		}
	}

}
