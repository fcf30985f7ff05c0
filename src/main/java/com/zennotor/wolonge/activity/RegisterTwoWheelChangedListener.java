/*
 * Reloads the cities for the newly selected wheel index, but only while pendingFlag is false.
 * During a scroll the flag is set, and the reload is left to RegisterTwoWheelScrollListener when
 * scrolling finishes.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

/**
 * 滚轮选中后回调的监听器
 */
final class RegisterTwoWheelChangedListener implements OnWheelChangedListener {

	final RegisterTwoActivity activity;
	
	RegisterTwoWheelChangedListener(RegisterTwoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (!activity.pendingFlag) {
			activity.loadCities(newValue);
		}
	}

}
