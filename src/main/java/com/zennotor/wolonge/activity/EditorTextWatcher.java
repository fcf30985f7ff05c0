/*
 * Follows the same pattern as ContentWatcher for NewPublishMainBActivity: each text change
 * restyles publishButton and backButton and sets draftSaved. Non-empty text shows the checked bell
 * and paper drawables and sets draftSaved to false. Empty text restores the "at" and back
 * drawables, swaps the colours back, and sets draftSaved to true.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotor.wolonge.R;

final class EditorTextWatcher implements TextWatcher {

	final NewPublishMainBActivity activity;

	EditorTextWatcher(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int i,
			int count) {
	}

	public final void onTextChanged(CharSequence s, int start, int i, int count) {
		// The test looks at the whole current text, not at the change, so deleting the last
		// character takes the empty branch.
		if (s.length() > 0) {
			this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.compose_bell_checked, 0, 0, 0);
			this.activity.backButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.compose_paper_checked, 0, 0, 0);
			this.activity.publishButton.setTextColor(activity.getResources()
					.getColor(R.color.item_title));
			this.activity.backButton.setTextColor(activity.getResources()
					.getColor(R.color.app_main_color));
			this.activity.draftSaved = false;
		} else {
			this.activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.at, 0, 0, 0);
			this.activity.publishButton.setTextColor(activity.getResources()
					.getColor(R.color.app_main_color));
			this.activity.backButton.setTextColor(activity.getResources()
					.getColor(R.color.item_title));
			this.activity.draftSaved = true;

			this.activity.backButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.back, 0, 0, 0);

		}

	}
}
