/*
 * On every text change of the watched field, shows SettingPwdActivity's clearNewButton while
 * newPasswordInput holds any text and hides it with GONE when the field is empty. The check reads
 * the field itself rather than the callback's s.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SettingPwdSecondWatcher implements TextWatcher {

	final SettingPwdActivity activity;
	
	SettingPwdSecondWatcher (SettingPwdActivity activity) {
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

		if (activity.newPasswordInput.getText().toString().length() > 0) {
			activity.clearNewButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearNewButton.setVisibility(View.GONE);
		}
	}

}
