/*
 * Performs, for images loaded through RectAnimImageLoadingListener, the same one-shot zoom from
 * the thumbnail rect to full size as the enter listener. It shrinks and shifts the photo view onto
 * the thumbnail, then eases scale, translation and the four clip edges back to their resting
 * values over 300 ms. When the rect or the visible bounds are null, it removes itself and calls
 * finishAction directly.
 */
package com.zennotor.wolonge.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;

final class ExitAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final RectAnimImageLoadingListener mAnimatingImageLoadingListener;

	ExitAnimationPreDrawListener(RectAnimImageLoadingListener mAnimatingImageLoadingListener) {
		this.mAnimatingImageLoadingListener = mAnimatingImageLoadingListener;
	}

	/**
	 * The image has finished loading, quickly scale up from the thumbnail size
	 * to the unconstrained size
	 */
	@Override
	public final boolean onPreDraw() {
		if (mAnimatingImageLoadingListener.rect == null) {
			mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.getViewTreeObserver()
					.removeOnPreDrawListener(this);
			mAnimatingImageLoadingListener.finishAction.run();
		} else {
			// create a mutable copy
			final Rect targetRect = new Rect(mAnimatingImageLoadingListener.rect.displayRect);
			final Rect bounds = AppUtils.getVisibleRect(mAnimatingImageLoadingListener.mPhotoViewFragment.photoView);
			if (bounds == null) {
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.getViewTreeObserver()
						.removeOnPreDrawListener(this);
				mAnimatingImageLoadingListener.finishAction.run();
			} else {
				// Fit factor of the thumbnail inside bounds: a 400x300 thumbnail in 1200x1600
				// bounds gives widthScale 3; 300*3=900 fits under 1600, so scale stays 3 and the
				// view starts at scale 1/3.
				float widthScale = (float) bounds.width() / (float) targetRect.width();
				final float scale;
				// If the thumbnail, widened to the bounds' width, would be taller than the bounds,
				// height limits the fit instead.
				if (targetRect.height() * widthScale > bounds.height()) {
					scale = (float) bounds.height() / (float) targetRect.height();
				} else {
					scale = widthScale;
				}

				// Start offsets are the thumbnail origin minus the visible-image origin; animating
				// translation to 0 slides the view home.
				final int deltaY = targetRect.top - bounds.top;
				final int deltaX = targetRect.left - bounds.left;

				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView
						.setPivotY((mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.getHeight() - bounds
								.height()) / 2);
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView
						.setPivotX((mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.getWidth() - bounds
								.width()) / 2);

				// The starting scale is the reciprocal, so the image first appears at thumbnail
				// size.
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.setScaleX(1 / scale);
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.setScaleY(1 / scale);

				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.setTranslationX(deltaX);
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.setTranslationY(deltaY);

				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.animate()
						.translationY(0)
						.translationX(0)
						.scaleY(1)
						.scaleX(1)
						.setDuration(300L)
						.setInterpolator(new AccelerateDecelerateInterpolator())
						.withEndAction(mAnimatingImageLoadingListener.finishAction);

				AnimatorSet set = new AnimatorSet();
				set.setDuration(300L);
				set.setInterpolator(new AccelerateDecelerateInterpolator());

				// The clip edges start at the offsets AnimationRect computes between the thumbnail
				// rect and the bounds, and reach 0 alongside the zoom with a matching duration and
				// interpolator.
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mPhotoViewFragment.photoView,
						"clipBottom",
						AnimationRect.computeBottomOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mPhotoViewFragment.photoView,
						"clipRight", AnimationRect.computeRightOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mPhotoViewFragment.photoView,
						"clipTop", AnimationRect.computeTopOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mPhotoViewFragment.photoView,
						"clipLeft", AnimationRect.computeLeftOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.start();

				// Remove the listener
				mAnimatingImageLoadingListener.mPhotoViewFragment.photoView.getViewTreeObserver()
						.removeOnPreDrawListener(this);
			}
		}
		// Returning true keeps the current frame.
		return true;
	}
}
