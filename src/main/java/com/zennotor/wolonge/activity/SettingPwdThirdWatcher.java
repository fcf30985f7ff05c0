/*
 * On every text change of the watched field, shows SettingPwdActivity's clearConfirmButton while
 * confirmPasswordInput holds any text and hides it with GONE when the field is empty. The check
 * reads the field itself rather than the callback's s.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SettingPwdThirdWatcher implements TextWatcher {

	final SettingPwdActivity activity;
	
	SettingPwdThirdWatcher (SettingPwdActivity activity) {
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

		if (activity.confirmPasswordInput.getText().toString().length() > 0) {
			activity.clearConfirmButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearConfirmButton.setVisibility(View.GONE);
		}
	}

}
