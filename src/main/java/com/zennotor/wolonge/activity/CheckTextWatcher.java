/*
 * Text watcher that shows or hides CheckActivity's clear button as text changes, doing all its
 * work in onTextChanged.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

final class CheckTextWatcher implements TextWatcher {
	final CheckActivity activity;

	CheckTextWatcher(CheckActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Empty text leaves the button as it is; otherwise visibility follows reasonInput's
		// current text rather than s, so the button shows when reasonInput holds at least one
		// character.
		if (s.length() > 0)
			if (this.activity.reasonInput.getText().toString().length() <= 0)
				this.activity.clearButton.setVisibility(View.GONE);
			else
				this.activity.clearButton.setVisibility(View.VISIBLE);
	}
}
