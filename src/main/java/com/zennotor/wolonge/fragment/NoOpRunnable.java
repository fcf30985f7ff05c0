/*
 * Empty end action for FadeOutRunnable's fade; nothing runs after it.
 */
package com.zennotor.wolonge.fragment;

/** Do nothing */
final class NoOpRunnable implements Runnable {
	final FadeOutRunnable parent;

	NoOpRunnable(FadeOutRunnable parent) {
		this.parent = parent;
	}

	public final void run() {
	}
}
