/*
 * Serves as the end action of the shrink-to-thumbnail animation: it fades the photo view to
 * transparent over 200 ms and ends with a no-op.
 */
package com.zennotor.wolonge.fragment;

/**
 * 渐变Runnable，开始关闭动画
 * 
 * 
 */
final class FadeOutRunnable implements Runnable {
	final PhotoViewFragment photoViewFragment;

	FadeOutRunnable(PhotoViewFragment finish) {
		this.photoViewFragment = finish;
	}

	public final void run() {

		photoViewFragment.photoView.animate().alpha(0).setDuration(200).withEndAction(new NoOpRunnable(this));

	}
}
