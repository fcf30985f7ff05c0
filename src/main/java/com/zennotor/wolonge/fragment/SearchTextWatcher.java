package com.zennotor.wolonge.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit passes the full text to the CompanyListFragment adapter's filter. Filtering is skipped
 * while that adapter is null, and the other two hooks do nothing.
 */
final class SearchTextWatcher implements TextWatcher {
	final CompanyListFragment owner;

	SearchTextWatcher(CompanyListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String word = editable.toString();
		 if (owner.adapter != null && word != null) {
		      owner.adapter.getFilter().filter(word);
		 }

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
