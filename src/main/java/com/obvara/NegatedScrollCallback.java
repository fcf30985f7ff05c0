package com.obvara;

final class NegatedScrollCallback implements ScrollCallback {
    NegatedScrollCallback(HeaderScrollFragment headerScrollFragment) {
        fragment = headerScrollFragment;
    }

    @Override
    public final void onScrolled(int scrollY) {
        // scrollY grows downward. Scrolling down 120 gives offset -120, which updateScroll then
        // clamps.
        HeaderScrollFragment.scrollHeaderTo(fragment, -scrollY);
    }

    final HeaderScrollFragment fragment;
}
