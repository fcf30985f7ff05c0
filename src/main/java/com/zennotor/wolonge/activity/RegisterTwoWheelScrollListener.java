/*
 * Brackets a wheel scroll with RegisterTwoActivity.pendingFlag. The flag is set at the start so
 * each step's change event skips loading. It is cleared at the finish, and the cities are then
 * loaded once for provinceWheel's current item.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

/**
 * 滚轮滚动的监听器
 */
final class RegisterTwoWheelScrollListener implements OnWheelScrollListener {

	final RegisterTwoActivity activity;
	
	RegisterTwoWheelScrollListener(RegisterTwoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		activity.pendingFlag = false;
		int provinceId = activity.provinceWheel.getCurrentItem();
		activity.loadCities(provinceId);
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		activity.pendingFlag = true;
	}

}
