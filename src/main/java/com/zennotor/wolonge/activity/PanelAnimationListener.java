/*
 * Listener of the search panel's slide-up animation. Only the end callback acts: it sets the panel
 * to GONE, so the panel also stops taking layout space once the slide finishes.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-up of the search panel of FriendsListTestActivity: once it has moved out of
 * sight the panel is hidden.
 */
final class PanelAnimationListener implements Animation.AnimationListener {
	final FriendsListTestActivity activity;

	PanelAnimationListener(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.slideLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
