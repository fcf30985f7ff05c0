/*
 * A click on the editor hides the smiley picker, passing true, and unchecks the smiley toggle so
 * the toggle matches the hidden picker.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {

	final NewPublishMainBActivity activity;

	EditorClickListener(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.hideSmileyPicker(true);
		activity.smileyToggle.setChecked(false);
	}
}
