/*
 * Reacts only after each edit, passing the whole current text to the filter of the fragment's
 * company adapter; while that adapter is null, edits are ignored.
 */
package com.zennotor.wolonge.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the followed companies list of a FollowedCompaniesFragment by the typed text, as
 * activity.ConcernCompaniesSearchWatcher does for the companies list screen.
 */
final class CompanyFilterWatcher implements TextWatcher {
	final FollowedCompaniesFragment fragment;

	CompanyFilterWatcher(FollowedCompaniesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String filterString = editable.toString();
		if (fragment.companyAdapter != null && filterString != null)
			fragment.companyAdapter.getFilter().filter(filterString);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
