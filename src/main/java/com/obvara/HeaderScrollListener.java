package com.obvara;

import android.view.View;
import android.widget.AbsListView;

/**
 * Drives the header offset from ListView scrolling and forwards state changes to the fragment's
 * scrollListener.
 */
final class HeaderScrollListener implements AbsListView.OnScrollListener {
    /**
     * The check below runs only when assertions are enabled for HeaderScrollFragment.
     */
    private static final boolean assertionsDisabled = !HeaderScrollFragment.class.desiredAssertionStatus();

    HeaderScrollListener(HeaderScrollFragment headerScrollFragment) {
        this.fragment = headerScrollFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int translationY = 0;
        HeaderScrollFragment target;
        if (!fragment.isListView) {
            target = fragment;
        } else {
            View viewOnTop = view.getChildAt(0);
            if (!assertionsDisabled && viewOnTop == null) {
                throw new AssertionError();
            }
            target = fragment;
            // Once the spacer scrolls out of view, the header is fully collapsed. Otherwise the
            // spacer's top (zero or negative) is the offset.
            if (viewOnTop != fragment.spacer) {
                translationY = -fragment.headerHeight;
            } else {
                translationY = viewOnTop.getTop();
            }
        }
        HeaderScrollFragment.scrollHeaderTo(target, translationY);
    }

    final HeaderScrollFragment fragment;
}
