/*
 * Runs once, on the pre-draw pass after the full image has loaded. It sets the photo view to the
 * thumbnail's size and position, then animates scale and translation back to identity and the four
 * clip edges from their thumbnail offsets to 0, both over 300 ms. With no thumbnail rect or no
 * visible rect, it only detaches itself and runs finishAction. Every path removes the listener, so
 * it never fires twice.
 */
package com.zennotor.wolonge.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.Util.AppUtils;

final class EnterAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final AnimatingImageLoadingListener mAnimatingImageLoadingListener;

	EnterAnimationPreDrawListener(AnimatingImageLoadingListener mAnimatingImageLoadingListener) {
		this.mAnimatingImageLoadingListener = mAnimatingImageLoadingListener;
	}

	/**
	 * The image has finished loading, quickly scale up from the thumbnail size
	 * to the unconstrained size
	 */
	@Override
	public final boolean onPreDraw() {
		if (mAnimatingImageLoadingListener.rect == null) {
			mAnimatingImageLoadingListener.mFragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
			mAnimatingImageLoadingListener.finishAction.run();
		} else {
			// create a mutable copy
			final Rect targetRect = new Rect(mAnimatingImageLoadingListener.rect.displayRect);
			final Rect bounds = AppUtils.getVisibleRect(mAnimatingImageLoadingListener.mFragment.photoView);
			if (bounds == null) {
				mAnimatingImageLoadingListener.mFragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
				mAnimatingImageLoadingListener.finishAction.run();
			} else {
				// Gives the factor that fits the thumbnail rect inside bounds, using width first
				// and height if width overflows. Example: bounds 1080x1920 and a 270x270 thumbnail
				// give widthScale 4; 270*4=1080 is not above 1920, so scale is 4 and the view
				// starts at 1/4 size.
				float widthScale = (float) bounds.width() / (float) targetRect.width();
				final float scale;
				if (targetRect.height() * widthScale > bounds.height()) {
					scale = (float) bounds.height() / (float) targetRect.height();
				} else {
					scale = widthScale;
				}

				// Start offsets run from the visible image to the thumbnail; for example, a
				// thumbnail left of 100 with bounds left of 0 starts the view 100 px to the right.
				final int deltaY = targetRect.top - bounds.top;
				final int deltaX = targetRect.left - bounds.left;

				// The pivot is half the gap between the view and its visible image, in integer
				// pixels; a view 1920 high showing a 1080-high image gets a pivot of 420.
				mAnimatingImageLoadingListener.mFragment.photoView.setPivotY((mAnimatingImageLoadingListener.mFragment.photoView
						.getHeight() - bounds.height()) / 2);
				mAnimatingImageLoadingListener.mFragment.photoView.setPivotX((mAnimatingImageLoadingListener.mFragment.photoView
						.getWidth() - bounds.width()) / 2);

				mAnimatingImageLoadingListener.mFragment.photoView.setScaleX(1 / scale);
				mAnimatingImageLoadingListener.mFragment.photoView.setScaleY(1 / scale);

				mAnimatingImageLoadingListener.mFragment.photoView.setTranslationX(deltaX);
				mAnimatingImageLoadingListener.mFragment.photoView.setTranslationY(deltaY);

				// withEndAction runs finishAction only when this property animation ends, so the
				// flag is reset after the zoom.
				mAnimatingImageLoadingListener.mFragment.photoView.animate().translationY(0).translationX(0).scaleY(1)
						.scaleX(1).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator())
						.withEndAction(mAnimatingImageLoadingListener.finishAction);

				AnimatorSet set = new AnimatorSet();
				set.setDuration(300L);
				set.setInterpolator(new AccelerateDecelerateInterpolator());

				// ObjectAnimator resolves each clip name to a matching setter on the photo view;
				// each edge's crop shrinks to 0 while the zoom runs.
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mFragment.photoView,
						"clipBottom", AnimationRect.computeBottomOffset(mAnimatingImageLoadingListener.rect, bounds),
						0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mFragment.photoView, "clipRight",
						AnimationRect.computeRightOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mFragment.photoView, "clipTop",
						AnimationRect.computeTopOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.playTogether(ObjectAnimator.ofFloat(mAnimatingImageLoadingListener.mFragment.photoView, "clipLeft",
						AnimationRect.computeLeftOffset(mAnimatingImageLoadingListener.rect, bounds), 0));
				set.start();

				// Remove the listener
				mAnimatingImageLoadingListener.mFragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
			}
		}
		// Returning true lets this frame draw with the starting transform already applied.
		return true;
	}
}
