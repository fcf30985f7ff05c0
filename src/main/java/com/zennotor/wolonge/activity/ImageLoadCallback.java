package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.async.ProgressListener;

/**
 * Runs when the thumbnail has loaded: it stops the progress animation, hides its layout, then
 * enables the inputs again.
 */
final class ImageLoadCallback implements ProgressListener {

	final NewPublishMainBActivity activity;

	ImageLoadCallback(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		this.activity.animationDrawable.stop();
		this.activity.progressLayout.setVisibility(View.GONE);
		this.activity.setInputsEnabled(false);

	}
}
