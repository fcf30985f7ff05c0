/*
 * Lets a listener follow an ObservableScrollView's vertical scroll position.
 */
package com.obvara;

/**
 * Told the new vertical scroll position of an ObservableScrollView each time it scrolls.
 */
public interface ScrollCallback {
    void onScrolled(int scrollY);
}
