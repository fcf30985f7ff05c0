/*
 * Consumes every Enter key event so Enter has no effect on the attached view; all other keys are
 * left to default handling.
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class WelcomeEnterKeyListener implements View.OnKeyListener {

	final WelcomeActivity activity;
	
	WelcomeEnterKeyListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}
	
}
