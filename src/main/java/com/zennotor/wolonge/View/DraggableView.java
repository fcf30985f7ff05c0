/*
 * Holds a row view and a menu strip side by side and slides between them by scrolling the whole
 * group horizontally. onSwipe turns touch movement into a scrollX clamped between 0 and the strip
 * width. On release it starts a Scroller animation toward either edge, which computeScroll then
 * advances frame by frame. onMeasure gives the strip the row's height and onLayout places it just
 * past the right edge, so a positive scrollX reveals it. state records the target of the last
 * animation, not the current position.
 */
package com.zennotor.wolonge.View;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * One swipe-to-reveal list row: the adapter's row view, with the row's menu strip (SectionItem)
 * laid out just right of it. The list hands it the touches of a horizontal swipe (onSwipe):
 * dragging left scrolls the strip into view; on release the menu opens if more than half of it
 * shows, else it closes.
 */
public class DraggableView extends ViewGroup
{
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;

    private View contentView;
    private final SectionItem menuView;
    private final Scroller scroller;
    private int state = STATE_CLOSE;
    private float downX;
    /**
     * The scroll offset when the finger went down, so a drag continues from a half-open row
     * instead of jumping.
     */
    private int downScrollX;

    DraggableView(View contentView, SectionItem menuView)
    {
        // The group and its Scroller use the strip's context.
        super(menuView.getContext());
        this.menuView = menuView;
        this.scroller = new Scroller(getContext());
        this.contentView = contentView;
        // The row view is child 0 and the strip child 1; setContentView inserts at index 0 to keep
        // that order.
        addView(contentView);
        addView(menuView);
    }

    View getContentView()
    {
        return contentView;
    }

    /**
     * Puts the view the adapter returned for this row in place of the old one, if it is another.
     */
    void setContentView(View view)
    {
        if (view != contentView)
        {
            removeView(contentView);
            contentView = view;
            addView(view, 0);
        }
    }

    void setPosition(int position)
    {
        menuView.setPosition(position);
    }

    public boolean isOpen()
    {
        return state == STATE_OPEN;
    }

    public boolean onSwipe(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A leftward drag makes downX minus x positive, which raises scrollX; from closed,
                // dragging 40px left gives scrollX 40, capped at the strip width.
                int x = downScrollX + (int) (downX - event.getX());
                scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 200px strip, release at scrollX 101 opens and at 100 closes, since the
                // test is strictly greater than 100.
                if (getScrollX() > menuView.getWidth() / 2)
                    smoothOpenMenu();
                else
                    smoothCloseMenu();
                break;
        }
        return true;
    }

    private void smoothOpenMenu()
    {
        state = STATE_OPEN;
        // Covers the remaining distance to the strip width over 350 ms; nothing moves until
        // computeScroll runs on the next draw.
        scroller.startScroll(getScrollX(), 0, menuView.getWidth() - getScrollX(), 0, 350);
        postInvalidate();
    }

    public void smoothCloseMenu()
    {
        state = STATE_CLOSE;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 350);
        postInvalidate();
    }

    public void close()
    {
        smoothCloseMenu();
    }

    /**
     * Closes at once, without the animation.
     */
    public void closeMenu()
    {
        // Stopping the animation first keeps computeScroll from moving the row again after the
        // jump to 0.
        scroller.abortAnimation();
        state = STATE_CLOSE;
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll()
    {
        // True while an animation runs; each frame scrolls to the current x and requests another
        // draw, until the Scroller finishes.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The row view fills the row's width and sets its height; the strip gets that height and
        // the widths of its cells.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Uses the row view's own height request, or wraps its content when it has no layout
        // params.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Under an UNSPECIFIED width the row view picks its own width; otherwise it is forced to
        // the parent's exact width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            contentView.measure(widthMeasureSpec, childHeightSpec);
            width = contentView.getMeasuredWidth();
        }
        else
        {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
        int height = contentView.getMeasuredHeight();
        // The strip's width is unconstrained, so it takes its natural width, while its height
        // matches the row exactly.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        // Starts at x = width, outside the visible area until the group is scrolled.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
