package com.zennotor.wolonge.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

final class CheckTextWatcher implements TextWatcher {
	final CheckActivity activity;

	CheckTextWatcher(CheckActivity paramCheckActivity) {
		this.activity = paramCheckActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		if (paramCharSequence.length() > 0)
			if (this.activity.reasonInput.getText().toString().length() <= 0)
				this.activity.clearButton.setVisibility(View.GONE);
			else
				this.activity.clearButton.setVisibility(View.VISIBLE);
	}
}
