package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class PwdEnterKeyListener implements View.OnKeyListener {
	final ChangPwdActivity activity;

	PwdEnterKeyListener(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning true consumes every Enter event, down and up. All other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}
}
