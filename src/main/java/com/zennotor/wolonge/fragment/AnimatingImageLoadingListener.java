/*
 * Drives the photo fragment's progress view from image-loader callbacks: it is shown when loading
 * starts and hidden on completion, cancel or failure. When a bitmap has been displayed and
 * animateIn is set, it hooks EnterAnimationPreDrawListener onto the view's tree observer, so the
 * zoom-in runs on the next frame, after layout has sized the view. That listener reads these four
 * fields directly.
 */
package com.zennotor.wolonge.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.zennotor.wolonge.Util.AnimationRect;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * We'll only call for the ViewTreeObserver to add an OnPreDrawListener, so we
 * can perform animation on the ImageView more easily
 * 
 * 
 */
final class AnimatingImageLoadingListener implements ImageLoadingListener {
	final PhotoViewFragment mFragment;
	final boolean animateIn;
	/**
	 * Thumbnail geometry to zoom from; when null, the pre-draw listener skips the animation and
	 * runs finishAction at once.
	 */
	final AnimationRect rect;
	final Runnable finishAction;

	AnimatingImageLoadingListener(PhotoViewFragment finish, boolean animateIn, AnimationRect rect,
			Runnable mFinishTask) {
		this.mFragment = finish;
		this.animateIn = animateIn;
		this.rect = rect;
		this.finishAction = mFinishTask;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		mFragment.progressView.setVisibility(View.GONE);

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		new StringBuilder("loaded").append(loadedImage == null);
		mFragment.progressView.setVisibility(View.GONE);

		// The animation waits for the pre-draw pass because it needs the view's measured size and
		// visible rect.
		if (animateIn) {
			view.getViewTreeObserver().addOnPreDrawListener(new EnterAnimationPreDrawListener(this));
		}

	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		mFragment.progressView.setVisibility(View.GONE);

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		mFragment.progressView.setVisibility(View.VISIBLE);
	}
}
