/*
 * Clears the animationIn argument once the zoom ends or is skipped, so a rebuilt view loads
 * without replaying it.
 */
package com.zennotor.wolonge.fragment;

final class ResetAnimationFlagTask implements Runnable {
	final PhotoViewFragment mFragment;

	ResetAnimationFlagTask(PhotoViewFragment mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void run() {
		mFragment.getArguments().putBoolean("animationIn", false);
	}
}
