package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.async.ProgressListener;

/**
 * Runs when the upload finishes: it stops the progress animation, hides its layout, then resets
 * the activity's upload state.
 */
final class ImageLoadCallback implements ProgressListener {

	final NewPublishMainBActivity activity;

	ImageLoadCallback(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	public final void onFinished() {
		this.activity.progressAnimation.stop();
		this.activity.uploadProgressLayout.setVisibility(View.GONE);
		this.activity.resetUploadState(activity);

	}
}
