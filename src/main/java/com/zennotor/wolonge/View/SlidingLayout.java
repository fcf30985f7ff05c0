package com.zennotor.wolonge.View;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A layout whose last child (slideView) lies over the children before it and is dragged right,
 * through ViewDragHelper (DragHelperCallback), to open and show them, as far as the widest of
 * them; it settles open or closed when let go. The open state is kept across re-creation.
 */
public class SlidingLayout extends ViewGroup
{
    final ViewDragHelper dragHelper;
    View slideView;
    /** How far slideView travels from closed to open, in pixels. */
    int slideRange;
    /** Where slideView is: 0 closed, 1 open. */
    float slideOffset;
    boolean opened;
    /** True refuses every drag. */
    boolean dragLocked;
    /** LayerResetRunnables posted and not yet run. */
    final ArrayList<LayerResetRunnable> postedRunnables = new ArrayList<LayerResetRunnable>();

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dragHelper = ViewDragHelper.create(this, 1.0F, new DragHelperCallback(this, (byte)0));
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        ViewCompat.setAccessibilityDelegate(this, new SlidingLayoutAccessibilityDelegate(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int count = getChildCount();
        slideView = (count > 0) ? getChildAt(count - 1) : null;
        slideRange = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.slideable = (child == slideView);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (!lp.slideable) {
                slideRange = Math.max(slideRange, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin + (lp.slideable ? (int) (slideOffset * slideRange) : 0);
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * slideView's left edge moved to left: slideOffset follows it.
     */
    void onPanelDragged(int left) {
        LayoutParams lp = (LayoutParams) slideView.getLayoutParams();
        slideOffset = (float) (left - getPaddingLeft() - lp.leftMargin) / slideRange;
    }

    /**
     * A drag starts: the children hidden under the closed panel show again, and slideView moves
     * on a hardware layer until it comes to rest.
     */
    void prepareForDrag() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
        ViewCompat.setLayerType(slideView, ViewCompat.LAYER_TYPE_HARDWARE, null);
    }

    void onPanelOpened() {
        postLayerReset();
    }

    void onPanelClosed() {
        postLayerReset();
    }

    private void postLayerReset() {
        LayerResetRunnable runnable = new LayerResetRunnable(this, slideView);
        postedRunnables.add(runnable);
        post(runnable);
    }

    /**
     * Hides every child (other than panel) that slideView covers whole, and shows the others.
     */
    void updateChildVisibility(View panel) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((child != panel) && (child.getVisibility() != GONE)) {
                child.setVisibility(isHiddenChild(child) ? INVISIBLE : VISIBLE);
            }
        }
    }

    /**
     * A child other than slideView lying wholly under it.
     */
    boolean isHiddenChild(View child) {
        return (slideView != null) && (child != slideView)
                && (child.getLeft() >= slideView.getLeft()) && (child.getRight() <= slideView.getRight())
                && (child.getTop() >= slideView.getTop()) && (child.getBottom() <= slideView.getBottom());
    }

    void redrawChild(View child) {
        ViewCompat.postInvalidateOnAnimation(this, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Layer resets still pending run now; each one leaves postedRunnables as it runs.
        for (LayerResetRunnable runnable : new ArrayList<LayerResetRunnable>(postedRunnables)) {
            removeCallbacks(runnable);
            runnable.run();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.opened = opened;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        opened = savedState.opened;
        slideOffset = opened ? 1.0F : 0.0F;
        requestLayout();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        /** Set by onMeasure: true for slideView only. */
        boolean slideable;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Whether the panel was open.
     */
    public static class SavedState extends BaseSavedState
    {
        public static final Parcelable.Creator CREATOR = new SlidingLayoutStateCreator();

        boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            opened = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }
    }
}
