/*
 * Implements every Animation.AnimationListener callback as an empty body, so it can be passed
 * where a listener is required and start, repeat and end have no effect.
 */
package com.zennotor.wolonge.fragment;

import android.view.animation.Animation;

/** Just an animation listener to avoid implementing the lot */
final class NoOpAnimationListener implements Animation.AnimationListener {
	final FeedFragment mFeedFragment;

	NoOpAnimationListener(FeedFragment mFeedFragment) {
		this.mFeedFragment = mFeedFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
