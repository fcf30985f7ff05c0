/*
 * Any key event on the watched view clears ChangeCompanyActivity.companySelected, which allows
 * CompanySearchWatcher to run searches again.
 */
package com.zennotor.wolonge.activity;

import android.view.KeyEvent;
import android.view.View;

final class CompanyKeyListener implements View.OnKeyListener {

	final ChangeCompanyActivity activity;

	CompanyKeyListener(ChangeCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode,
			KeyEvent event) {
		this.activity.companySelected = false;
		// Returning false lets the key event continue, so typing still works.
		return false;
	}

}
