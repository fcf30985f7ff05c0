/*
 * When the slide animation ends, FollowedCompaniesFragment's content and toggle row go away and
 * its secondary panel shows. The listener uses the fragment's fields directly, so those views must
 * exist by then.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide started by a tap on the followed companies' slide toggle: the list is hidden
 * and the header's toggle row gives way to its secondary (search) panel, as
 * activity.ConcernCompaniesAnimationListener does for the companies list screen.
 */
final class InputClickListener implements Animation.AnimationListener {
	final FollowedCompaniesFragment fragment;

	InputClickListener(FollowedCompaniesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// This runs at the end of the animation, so the views stay visible while the slide plays.
		fragment.contentLayout.setVisibility(View.GONE);
		fragment.slideToggle.setVisibility(View.GONE);
		fragment.secondaryPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
