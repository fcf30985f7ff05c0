package com.obvara;

final class ShowHeaderRunnable implements Runnable {
    ShowHeaderRunnable(HeaderScrollFragment headerScrollFragment) {
        this.fragment = headerScrollFragment;
    }

    @Override
    public final void run() {
        // A forced reset that applies the translations even when the offset is already 0.
        HeaderScrollFragment.resetHeader(this.fragment);
    }

    final HeaderScrollFragment fragment;
}
