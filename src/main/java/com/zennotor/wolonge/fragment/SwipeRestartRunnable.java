/*
 * Delayed task from AfterWorkFragment.scheduleFling that flings the top card.
 */
package com.zennotor.wolonge.fragment;

final class SwipeRestartRunnable implements Runnable {
    /** package */ final AfterWorkFragment fragment;
    
    SwipeRestartRunnable(AfterWorkFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        fragment.flingTopCard();
    }
}
