// Stand-in for the spinner wheel library's wheel: a vertical column of five rows from the
// adapter, the current item in the middle. Dragging up or down moves the current item one row
// per row height (telling the scroll listeners when the drag starts and ends); tapping a row
// makes it current. Each change of the current item is reported to the changing listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float downY;
    private boolean scrolling;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Rows keep their own height; a wheel lower than its five rows shows the middle ones. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        currentItem = count > 0 ? Math.max(0, Math.min(currentItem, count - 1)) : 0;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            // An index outside the list is clamped to the nearest end here; the library's
            // non-cyclic wheel leaves the current item unchanged for such an index.
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) {
            return;
        }
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            boolean exists = cyclic || (index >= 0 && index < count);
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            // Rows past the ends keep their place but stay empty.
            View row = adapter.getItem(exists ? index : 0, null, this);
            row.setVisibility(exists ? VISIBLE : INVISIBLE);
            row.setAlpha(offset == 0 ? 1f : 0.4f);
            addView(row);
        }
    }

    private float rowHeight() {
        View row = getChildAt(0);
        if (row != null && row.getHeight() > 0) {
            return row.getHeight();
        }
        return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float step = rowHeight();
                // The current item jumps by whole rows with no animation or fling, so scrolling
                // finishes on finger up; the library's wheel scrolls smoothly and flings, and
                // reports the end of scrolling when that motion stops.
                int rows = (int) ((event.getY() - lastY) / step);
                if (rows != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    lastY += rows * step;
                    // Dragging down brings earlier items into the middle.
                    setCurrentItem(currentItem - rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int row = (int) (event.getY() / rowHeight());
                    setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
