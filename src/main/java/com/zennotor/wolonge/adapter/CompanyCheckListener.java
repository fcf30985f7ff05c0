/*
 * Turns a radio-button check into a single selection across CompanyAdapter. The previously
 * selected company is unflagged, and the new one is flagged and stored in adapter.selected. The
 * hosting ChangeCompanyActivity then receives the company and its name in its input. Unchecks and
 * re-checks of the current selection do nothing, and the context must be a ChangeCompanyActivity.
 */
package com.zennotor.wolonge.adapter;

import android.widget.CompoundButton;

import com.zennotor.wolonge.activity.ChangeCompanyActivity;
import com.zennotor.wolonge.bean.SessionInfo;

final class CompanyCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final CompanyAdapter adapter;
	final SessionInfo company;

	CompanyCheckListener(CompanyAdapter adapter, SessionInfo companyBean) {
		this.adapter = adapter;
		company = companyBean;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The current selection is compared by reference and skipped, so rebinding its checked row
		// does not rerun the selection.
		if (adapter.selected == null || company != adapter.selected) {
			if (checked) {
				if (adapter.selected != null) {
					adapter.selected.setSelected(false);
				}
				adapter.selected = company;
				adapter.selected.setSelected(true);
				((ChangeCompanyActivity) adapter.context).companySelected = true;
				((ChangeCompanyActivity) adapter.context).companyInput.setText(adapter.selected
						.getCompanyName());
				((ChangeCompanyActivity) adapter.context).selectedCompany = company;
				// Redraws so the previously chosen company's row unchecks.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
