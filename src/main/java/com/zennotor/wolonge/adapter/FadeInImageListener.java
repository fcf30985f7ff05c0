/*
 * Ties a separate loading view to one image load: the view shows while loading, hides on success
 * and stays visible on failure or cancel. On success the image fades in over 500 ms, but only if
 * its URI is not yet in MessageAdapter.pool. The URI is then recorded there so later displays
 * appear at once. loadingView is set to null after the success, failure or cancel callbacks, so
 * each instance serves a single load.
 */
package com.zennotor.wolonge.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener extends SimpleImageLoadingListener {

	private View loadingView;

	public FadeInImageListener(View loadingView) {
		this.loadingView = loadingView;
	}

	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		loadingView.setVisibility(View.VISIBLE);
		loadingView = null;
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		loadingView.setVisibility(View.GONE);
		loadingView = null;
		// A null bitmap skips the fade and leaves pool unchanged.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// fade in only the first time an image is shown
			boolean firstDisplay = !MessageAdapter.pool.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				MessageAdapter.pool.add(imageUri);
			}
		}
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		loadingView.setVisibility(View.VISIBLE);
		loadingView = null;
	}

	/**
	 * loadingView is kept here because a completion, failure or cancel callback still needs it.
	 */
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		loadingView.setVisibility(View.VISIBLE);
	}
}
