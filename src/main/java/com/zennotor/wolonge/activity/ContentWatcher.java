/*
 * Restyles the publish and discard buttons as the text changes and updates hasDraft. Non-empty
 * text gives publish the active drawable and discard the checked paper drawable, swaps their
 * colours, and sets hasDraft to false. Empty text restores the "at" and idle-discard drawables and
 * sets hasDraft to true. Only onTextChanged acts, so each edit, including clearing the field to
 * length zero, switches the state at once.
 */
package com.zennotor.wolonge.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotor.wolonge.R;

final class ContentWatcher implements TextWatcher {

	final PublishMainActivity activity;

	ContentWatcher(PublishMainActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0) {
			activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.btn_publish_active, 0, 0, 0);
			activity.discardButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.compose_paper_checked, 0, 0, 0);
			activity.publishButton.setTextColor(activity.getResources()
					.getColor(R.color.card_description));
			activity.discardButton.setTextColor(activity.getResources()
					.getColor(R.color.app_main_color));
			activity.hasDraft = false;
		} else {
			activity.publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.at, 0, 0, 0);
			activity.publishButton.setTextColor(activity.getResources()
					.getColor(R.color.app_main_color));
			activity.discardButton.setTextColor(activity.getResources()
					.getColor(R.color.card_description));
			activity.hasDraft = true;
			activity.discardButton
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.btn_discard_idle, 0, 0, 0);

		}
	}
}
