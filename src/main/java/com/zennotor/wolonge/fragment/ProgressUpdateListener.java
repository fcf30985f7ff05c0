/*
 * Turns the loader's byte progress into a percentage on the donut; multiplying first keeps integer
 * precision, so 300 of 1200 gives 30000/1200 = 25 rather than 0.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class ProgressUpdateListener implements ImageLoadingProgressListener {
	final PhotoViewFragment mFragment;

	ProgressUpdateListener(PhotoViewFragment mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void onProgressUpdate(String imageUri, View view, int current, int total) {
		mFragment.progressView.setProgress(100 * current / total);

	}

}
