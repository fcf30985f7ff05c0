/*
 * Image-loader callbacks for the plain-path branch of PhotoViewFragment: the progress view is
 * hidden at start and on every outcome, so it never shows for these loads. A completed load with
 * animateIn set attaches ExitAnimationPreDrawListener, which runs the thumbnail-to-full zoom on
 * the next draw and reads rect and finishAction from this object.
 */
package com.zennotor.wolonge.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.zennotor.wolonge.Util.AnimationRect;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载监听器，若不需要动画，可将animateIn设为false
 * 
 * 
 */
final class RectAnimImageLoadingListener implements ImageLoadingListener {
	final PhotoViewFragment mPhotoViewFragment;
	final boolean animateIn;
	final AnimationRect rect;
	final Runnable finishAction;

	RectAnimImageLoadingListener(PhotoViewFragment photoViewFragment, boolean animateIn, AnimationRect rect,
			Runnable mFinishTask) {
		this.mPhotoViewFragment = photoViewFragment;
		this.animateIn = animateIn;
		this.rect = rect;
		this.finishAction = mFinishTask;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		mPhotoViewFragment.progressView.setVisibility(View.GONE);

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		new StringBuilder("loaded").append(loadedImage == null);
		mPhotoViewFragment.progressView.setVisibility(View.GONE);

		// With animateIn false, the image stays where layout put it and finishAction never runs.
		if (animateIn) {
			view.getViewTreeObserver().addOnPreDrawListener(new ExitAnimationPreDrawListener(this));
		}

	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		mPhotoViewFragment.progressView.setVisibility(View.GONE);

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		mPhotoViewFragment.progressView.setVisibility(View.GONE);
	}

}
