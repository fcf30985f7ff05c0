package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CompanySearchWatcher implements TextWatcher {
	final ChangeCompanyActivity activity;

	CompanySearchWatcher(ChangeCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence _sequence, int _start,
			int _before, int _count) {
		// Nothing is searched for empty text or while companySelected is set.
		if (_sequence.length() > 0 && !this.activity.companySelected) {
			"".equals(this.activity.companyInput.getText().toString());

			// The list is cleared, suggestOffset is reset to 0 and the hint is hidden before
			// requestSuggestions. A new query therefore starts from offset 0.
			this.activity.companyAdapter.clearItems();
			this.activity.companyAdapter.notifyDataSetChanged();
			this.activity.suggestOffset = 0;
			this.activity.suggestHint.setVisibility(View.GONE);
			this.activity.requestSuggestions();
		}
	}
}
