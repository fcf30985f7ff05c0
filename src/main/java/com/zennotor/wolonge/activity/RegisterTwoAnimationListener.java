/*
 * Hides RegisterTwoActivity's cityPanel with GONE when the watched animation ends, so the panel
 * stops taking layout space after it animates out. Start and repeat events are ignored.
 */
package com.zennotor.wolonge.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画事件监听器
 */
final class RegisterTwoAnimationListener implements Animation.AnimationListener {

	final RegisterTwoActivity activity;
	
	RegisterTwoAnimationListener(RegisterTwoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.cityPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
