package com.zennotor.wolonge.activity;

import android.view.animation.Animation;

/**
 * Listener of the slide-in of a comment row in FriendsLoopActivity; the row needs nothing done at
 * any stage of it.
 */
final class FriendsLoopAnimationListener implements Animation.AnimationListener {
	final FriendsLoopActivity activity;

	FriendsLoopAnimationListener(FriendsLoopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
