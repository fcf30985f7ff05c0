/*
 * Text watcher that filters the followed-companies adapter by the search box text after every
 * edit.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ConcernCompaniesSearchWatcher implements TextWatcher {
	final ConcernCompaniesListTestActivity activity;

	ConcernCompaniesSearchWatcher(ConcernCompaniesListTestActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		String filterString = editable.toString();
		// This runs after each change, including clearing, so empty text still reaches the filter;
		// nothing happens until the adapter exists.
		if (activity.adapter != null && filterString != null)
			activity.adapter.getFilter().filter(filterString);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
