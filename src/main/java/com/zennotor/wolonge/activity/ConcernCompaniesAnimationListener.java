/*
 * Animation listener that, once the animation ends, hides ConcernCompaniesListTestActivity's
 * content layout and footer and shows its extra footer view instead.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.view.animation.Animation;

final class ConcernCompaniesAnimationListener implements
		Animation.AnimationListener {
	final ConcernCompaniesListTestActivity activity;

	ConcernCompaniesAnimationListener(ConcernCompaniesListTestActivity activity) {
		this.activity = activity;
	}

	/**
	 * Start and repeat do nothing, so the view swap happens only after the animation has finished.
	 */
	public final void onAnimationEnd(Animation animation) {
		activity.contentLayout.setVisibility(View.GONE);
		activity.footerView.setVisibility(View.GONE);
		activity.footerExtraView.setVisibility(View.VISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
