/*
 * Refreshes ChangeLocationActivity's city wheel for the new province index, but only while
 * initialized is false. LocationWheelScrollListener sets that flag during a scroll, so these
 * per-step changes are skipped until the scroll ends.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

/**
 * Wheel changed listener
 */
final class LocationWheelChangedListener implements OnWheelChangedListener {
	final ChangeLocationActivity activity;

	LocationWheelChangedListener(ChangeLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (!this.activity.initialized)
			this.activity.updateCityWheel(newValue);
	}
}
