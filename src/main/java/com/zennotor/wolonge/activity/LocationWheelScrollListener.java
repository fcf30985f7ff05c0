/*
 * Sets ChangeLocationActivity.initialized to true when wheel scrolling starts and to false when it
 * ends, then updates the city wheel once for the province wheel's current item. This pairs with
 * LocationWheelChangedListener, which skips updates while the flag is true.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

/**
 * Wheel scrolled listener
 */
final class LocationWheelScrollListener implements OnWheelScrollListener {
	final ChangeLocationActivity activity;

	LocationWheelScrollListener(ChangeLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollingFinished(AbstractWheel wheel) {
		// The flag is cleared before the update so that later single-step changes are handled
		// again.
		this.activity.initialized = false;
		this.activity.updateCityWheel(this.activity.provinceWheel.getCurrentItem());
	}

	@Override
	public final void onScrollingStarted(AbstractWheel wheel) {
		this.activity.initialized = true;
	}
}
