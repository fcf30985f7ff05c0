package com.obvara;

import android.content.Context;
import android.os.Build;
import android.widget.ScrollView;

public final class ObservableScrollView extends ScrollView {
    private boolean fadingEdgesEnabled = true;
    private ScrollCallback callback;

    public ObservableScrollView(Context c) {
        super(c);
    }

    public final void setScrollCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final float getBottomFadingEdgeStrength() {
        // While fadingEdgesEnabled is set, fading edges are suppressed below API 11.
        if (fadingEdgesEnabled && Build.VERSION.SDK_INT < 11) {
            return 0f;
        }
        return super.getBottomFadingEdgeStrength();
    }

    @Override
    protected final float getTopFadingEdgeStrength() {
        if (fadingEdgesEnabled && Build.VERSION.SDK_INT < 11) {
            return 0f;
        }
        return super.getTopFadingEdgeStrength();
    }

    @Override
    protected final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Calls super first, then passes the new vertical scroll position to the callback.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (callback != null) {
            callback.onScrolled(top);
        }
    }
}
