/*
 * Passed for local files in PhotoViewFragment, where the progress view is hidden before loading
 * begins; every callback is empty, so local images get no progress change and no zoom animation.
 */
package com.zennotor.wolonge.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NoOpImageLoadingListener implements ImageLoadingListener {
	final PhotoViewFragment mFragment;

	NoOpImageLoadingListener(PhotoViewFragment mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}
}
