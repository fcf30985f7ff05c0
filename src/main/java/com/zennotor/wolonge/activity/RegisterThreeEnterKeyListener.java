/*
 * Consumes every Enter key event, both down and up, so Enter does nothing on the attached view;
 * all other keys are left unhandled.
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车键事件监听
 */
final class RegisterThreeEnterKeyListener implements View.OnKeyListener {

	final  RegisterThreeActivity activity;
	
	RegisterThreeEnterKeyListener(RegisterThreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		return false;
	}

}
