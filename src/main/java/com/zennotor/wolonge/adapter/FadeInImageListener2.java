/*
 * Shows a placeholder view while an image loads and fades each image URI in only the first time it
 * is displayed. The placeholder becomes visible when loading starts, fails or is cancelled, and is
 * hidden on completion. After a failed, cancelled or completed load the reference to it is
 * dropped. Which URIs have already faded in is kept in MessageAdapter2.sharedItems, which every
 * instance reads and updates.
 */
package com.zennotor.wolonge.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class FadeInImageListener2 extends SimpleImageLoadingListener {

	private View viewToHide;

	public FadeInImageListener2(View viewToHide) {
		this.viewToHide = viewToHide;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		viewToHide.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		viewToHide.setVisibility(View.VISIBLE);
		viewToHide = null;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		viewToHide.setVisibility(View.VISIBLE);
		viewToHide = null;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

		viewToHide.setVisibility(View.GONE);
		viewToHide = null;
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// A URI already in sharedItems skips the 500 ms fade, so a recycled row that shows the
			// same image again does not animate a second time.
			boolean firstDisplay = !MessageAdapter2.sharedItems
					.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				MessageAdapter2.sharedItems.add(imageUri);
			}
		}
	}

}
