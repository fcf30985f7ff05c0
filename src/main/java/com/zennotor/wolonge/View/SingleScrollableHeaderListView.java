/*
 * A ListView that can hand touch interception to one view inside its single header. Adding a
 * header removes any previous one and makes the view with id map_view in it the target, replacing
 * whatever setScrollableView stored. onInterceptTouchEvent feeds each event to that target and
 * returns its result in two cases: after enableScrollable, or while the multiTouch flag shows a
 * second pointer down. Otherwise ListView decides as usual.
 */
package com.zennotor.wolonge.View;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SingleScrollableHeaderListView extends ListView {
    /**
     * view that receives the touch events.
     */
    private View scrollableView;

    /**
     * header view.
     */
    private View headerView;

    /**
     * flag determines if touch events are always dispatched to the scrollable view.
     */
    private boolean scrollEnabled;

    /**
     * multi-touch flag.
     */
    boolean multiTouch;

    public SingleScrollableHeaderListView(Context context) {
        super(context);
    }

    public SingleScrollableHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleScrollableHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * enable children scrollable.
     */
    public final void enableScrollable() {
        // Nothing in the class sets the flag back to false, so routing to the target stays on from
        // then on.
        scrollEnabled = true;
    }

    /**
     * sets the view that receives the touch events.
     *
     * @param scrollableView the scrollable view
     */
    public final void setScrollableView(View scrollableView) {
        // The next addHeaderView overwrites this, so call it after adding the header.
        this.scrollableView = scrollableView;
    }

    /**
     * ListView's one-argument addHeaderView goes through this override too, so each header
     * replaces the last; the target is null if the new header has no map_view.
     */
    @Override
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        if (headerView != null) {
            removeHeaderView(headerView);
        }
        headerView = view;
        scrollableView = headerView.findViewById(R.id.map_view);
        super.addHeaderView(view, data, isSelectable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if (scrollEnabled && scrollableView != null) {
            // When the target returns true, the list intercepts and takes the rest of the gesture
            // from its children.
            result = scrollableView.onTouchEvent(event);
        } else {
            // track whether a second pointer is down
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    multiTouch = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Any pointer going up clears the flag, even if more than one pointer stays
                    // down.
                    multiTouch = false;
                    break;
                default:
                    break;
            }
            if (scrollableView != null && multiTouch) {
                result = scrollableView.onTouchEvent(event);
            } else {
                result = super.onInterceptTouchEvent(event);
            }
        }
        return result;
    }
}
