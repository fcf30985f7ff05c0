package com.zennotor.wolonge.View;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view whose zoom view grows while the content, scrolled to the top, is pulled down, and
 * shrinks back to rest through ScrollZoomAnimator when let go. Its one child is a vertical
 * LinearLayout whose first child, the header container (a vertical LinearLayout), holds the header
 * view, the zoom view and the footer view, in that order.
 */
public class PullToZoomScrollView extends ScrollView
{
    static final String TAG = PullToZoomScrollView.class.getSimpleName();
    static final Interpolator sInterpolator = new PullEaseOutInterpolator();

    LinearLayout headerContainer;
    View headerView;
    View zoomView;
    View footerView;
    /** The zoom view's size at rest, taken at the first layout. */
    int headerHeight;
    int headerWidth;

    private final ScrollZoomAnimator zoomAnimator = new ScrollZoomAnimator(this);
    private float lastTouchY = -1;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerContainer = (LinearLayout) ((ViewGroup) getChildAt(0)).getChildAt(0);
        headerView = headerContainer.getChildAt(0);
        zoomView = headerContainer.getChildAt(1);
        footerView = headerContainer.getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if ((headerHeight == 0) && (zoomView != null)) {
            headerHeight = zoomView.getHeight();
            headerWidth = zoomView.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((zoomView == null) || (headerHeight == 0)) {
            return super.onTouchEvent(event);
        }
        LinearLayout.LayoutParams zoomParams = (LinearLayout.LayoutParams) zoomView.getLayoutParams();
        int zoomHeight = Math.max(zoomParams.height, headerHeight);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the shrinking where it is.
                zoomAnimator.finished = true;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY == -1) {
                    lastTouchY = event.getY();
                }
                // At the top, half the finger travel goes to the zoom view, never below its rest
                // height; while it is grown the content does not scroll.
                int height = Math.max(headerHeight, zoomHeight + (int) ((event.getY() - lastTouchY) / 2));
                lastTouchY = event.getY();
                if ((getScrollY() == 0) && (height > headerHeight || zoomHeight > headerHeight)) {
                    setZoomHeight(zoomParams, height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (zoomHeight > headerHeight) {
                    // The animator counts on the same clock.
                    zoomAnimator.startTime = SystemClock.uptimeMillis();
                    zoomAnimator.duration = 200L;
                    zoomAnimator.zoomRatio = (float) zoomHeight / headerHeight;
                    zoomAnimator.finished = false;
                    post(zoomAnimator);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setZoomHeight(LinearLayout.LayoutParams zoomParams, int height) {
        zoomParams.height = height;
        zoomParams.width = headerWidth;
        zoomParams.gravity = Gravity.CENTER;
        zoomView.setLayoutParams(zoomParams);
        ViewGroup.LayoutParams containerParams = headerContainer.getLayoutParams();
        containerParams.height = height + headerView.getHeight() + footerView.getHeight();
        headerContainer.setLayoutParams(containerParams);
    }
}
