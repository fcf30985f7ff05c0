/*
 * A ListView that draws a pinned section header over its rows and routes horizontal swipes to
 * DraggableView rows. setAdapter keeps the caller's adapter as a PinnedHeaderAdapter and shows it
 * through PinnedHeaderAdapterWrapper. updateHeader asks that adapter for the header's state at the
 * first visible row and positions pinnedHeader accordingly. onMeasure and onLayout size and place
 * the headers, and dispatchDraw paints them after the rows. Touches go through a small state
 * machine: a move past a slop becomes a vertical list scroll or a horizontal swipe of the pressed
 * row.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.listener.OnIndexChangedListener;
import com.zennotor.wolonge.listener.PinnedHeaderAdapter;

public class PinnedHeaderListView extends ListView implements OnIndexChangedListener {

	View pinnedHeader;
	View sectionHeader;

	int headerWidth;
	int headerHeight;

	int sectionWidth;
	int sectionHeight;

	/**
	 * Set by updateHeader; dispatchDraw draws pinnedHeader only while this is true.
	 */
	boolean headerVisible = false;
	/**
	 * Becomes true on the first touch and stays true; it gates measuring and drawing of
	 * sectionHeader.
	 */
	boolean headerPinned = false;

	float headerOffset;

	SwipeMenuCreator stickyListener;
	CancelFollowListener headerClickListener;

	PinnedHeaderAdapter sectionAdapter;

	private Interpolator showInterpolator;
	private Interpolator hideInterpolator;

	private float downX;
	private float downY;

	/**
	 * REST lasts until a move passes a slop. SCROLLING means a horizontal swipe handed to
	 * activeItem. VERTICAL means ordinary list scrolling.
	 */
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;
	private final static int TOUCH_STATE_VERTICAL = 2;

	private int pressedPosition;

	private int touchState;

	/**
	 * Row currently receiving swipe events; null when there is none.
	 */
	DraggableView activeItem;

	private MenuStateListenerCallback positionListener;
	boolean pinEnabled = true;
	/**
	 * These defaults are in dp and become pixels in init.
	 */
	private int verticalSlop = 5;
	private int horizontalSlop = 3;
	Context context;

	public PinnedHeaderListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Converts dp to pixels with the display density, truncating; for example, 5 dp at density 2.0
	 * gives 10.
	 */
	private int dpToPx(int dp) {
		Resources r = getContext().getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp,
				r.getDisplayMetrics());
		return px;
	}

	private void init() {
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
		this.touchState = TOUCH_STATE_REST;
	}

	public final Interpolator getHideInterpolator() {
		return this.hideInterpolator;
	}

	@Override
	public final void updateSection(float offset, int position, String text) {
		this.headerOffset = offset;

		if (sectionHeader instanceof TextView) {
			((TextView) this.sectionHeader).setText(text);
		}
		// Selects the row one past position.
		setSelection(position + 1);
	}

	public final void updateHeader(int firstVisibleItem) {
		// Needs sectionAdapter set and headerWidth and headerHeight measured; onLayout calls this
		// after onMeasure.
		if (pinnedHeader != null) {
			// 0: hidden, 1: pinned at the top, 2: pushed up by the next section
			int section = sectionAdapter.getPinnedHeaderState(firstVisibleItem);
			switch (section) {
				case 0:
					headerVisible = false;
					break;
				case 1:
					// The header is re-laid out only when its top is not already 0.
					if (pinnedHeader.getTop() != 0)
						pinnedHeader.layout(0, 0, headerWidth, headerHeight);

					sectionAdapter.configurePinnedHeader(pinnedHeader, firstVisibleItem);
					headerVisible = true;
					break;
				case 2:
					View firstView = getChildAt(0);
					int bottom = firstView.getBottom();
					int itemHeight = pinnedHeader.getHeight();
					int y;
					// Shifts the header up by the overlap. For example, an 80 px header and a
					// first-row bottom of 50 give y = -30, so the header ends where that row ends.
					if (bottom < itemHeight)
						y = bottom - itemHeight;
					else
						y = 0;

					if (pinnedHeader.getTop() != y)
						pinnedHeader.layout(0, y, headerWidth, headerHeight + y);

					sectionAdapter.configurePinnedHeader(pinnedHeader,
							firstVisibleItem);
					headerVisible = true;
					break;
			}
		}
	}

	public final void setHeaderView(View pinnedHeader) {
		this.pinnedHeader = pinnedHeader;

		if (this.pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
	}

	public final void setStickyListener(SwipeMenuCreator stickyListener) {
		this.stickyListener = stickyListener;
	}

	public final void setHeaderClickListener(
			CancelFollowListener headerClickListener) {
		this.headerClickListener = headerClickListener;
	}

	public final void setPositionListener(
			MenuStateListenerCallback positionListener) {
		this.positionListener = positionListener;
	}

	/**
	 * A null Boolean throws NullPointerException when it is unboxed in the comparison.
	 */
	public final void setPinEnabled(Boolean enabled) {
		if (enabled == true) {
			this.pinEnabled = true;
		} else {
			this.pinEnabled = false;
		}
	}

	public final Interpolator getShowInterpolator() {
		return this.showInterpolator;
	}

	public final void setSectionHeader(View sectionHeader) {
		this.sectionHeader = sectionHeader;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Exceptions from drawing the rows are swallowed so the headers below still draw.
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {

		}

		// Drawn after the rows so the headers sit on top of them.
		if (pinnedHeader != null && headerVisible)
			drawChild(canvas, pinnedHeader, getDrawingTime());

		if (sectionHeader != null && headerPinned) {
			drawChild(canvas, sectionHeader, getDrawingTime());

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			int w = headerWidth;
			int h = headerHeight;

			pinnedHeader.layout(0, 0, w, h);
			updateHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (pinnedHeader != null) {
			// The header is measured with the list's own specs, and these sizes feed onLayout and
			// updateHeader.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}

		if (sectionHeader != null && headerPinned) {

			measureChild(sectionHeader, widthMeasureSpec, heightMeasureSpec);

			sectionWidth = sectionHeader.getMeasuredWidth();
			sectionHeight = sectionHeader.getMeasuredHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Always true, so every touch marks the section header as pinned.
		if (true) {
			headerPinned = true;
		} else {
			headerPinned = false;
		}

		// Without an active swipe row, only ACTION_DOWN is inspected here; other events go
		// straight to the list.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && activeItem == null)
			return super.onTouchEvent(ev);

		final int action = MotionEventCompat.getActionMasked(ev);

		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				int oldPos = pressedPosition;
				downX = ev.getX();
				downY = ev.getY();
				touchState = TOUCH_STATE_REST;

				pressedPosition = pointToPosition((int) ev.getX(),
						(int) ev.getY());

				// A second press on the row whose menu is open keeps swiping that row instead of
				// starting a new gesture.
				if ((pressedPosition == oldPos) && (activeItem != null)
						&& (activeItem.isOpen())) {
					touchState = TOUCH_STATE_SCROLLING;
					activeItem.onSwipe(ev);
					return true;
				}

				// Off the rows, pointToPosition gives INVALID_POSITION and getChildAt returns null
				// for the negative index, so activeItem becomes null.
				View view = getChildAt(pressedPosition
						- getFirstVisiblePosition());
				// A press elsewhere while a row is open only closes that row. The event goes to
				// the list and no new row is armed.
				if (activeItem != null && activeItem.isOpen()) {
					activeItem.close();
					activeItem = null;

					return super.onTouchEvent(ev);
				}

				if (view instanceof DraggableView) {
					activeItem = (DraggableView) view;
				} else {
					activeItem = null;
				}
				if (activeItem != null) {
					activeItem.onSwipe(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				// After a horizontal swipe the row settles. If it closed, pressedPosition becomes
				// -1 and the listener receives -1; otherwise it receives the row's position.
				if (touchState == TOUCH_STATE_SCROLLING) {
					if (activeItem != null) {
						activeItem.onSwipe(ev);
						if (!activeItem.isOpen()) {
							pressedPosition = -1;
							activeItem = null;
						}
					}
					if (positionListener != null) {
						positionListener.onMenuStateChanged(pressedPosition);
					}

					// Passed to the list as CANCEL so the swipe is not treated as a click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float diffY = Math.abs(ev.getY() - downY);
				float diffX = Math.abs(ev.getX() - downX);

				if (touchState == TOUCH_STATE_SCROLLING) {
					if (activeItem != null) {
						activeItem.onSwipe(ev);
					}
					// Clears the selector's pressed look and cancels the list's own handling while
					// the row is being dragged.
					this.getSelector().setState(new int[] { 0 });
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}

				if (touchState == TOUCH_STATE_REST) {
					// Vertical movement is tested first, so a diagonal drag past both slops
					// scrolls the list.
					if (Math.abs(diffY) > this.verticalSlop) {
						touchState = TOUCH_STATE_VERTICAL;
					} else if (diffX > horizontalSlop) {
						touchState = TOUCH_STATE_SCROLLING;
						if (positionListener != null) {
							MenuStateListenerCallback listener = positionListener;
							int position = pressedPosition;
						}
					}

				}
				break;
			default:
				break;
		}
		boolean value = super.onTouchEvent(ev);
		return value;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter must implement PinnedHeaderAdapter or this cast throws. It is kept for
		// header queries while the list itself shows the wrapper built around it.
		sectionAdapter = (PinnedHeaderAdapter) adapter;
		super.setAdapter(new PinnedHeaderAdapterWrapper(this,
				getContext(), adapter));
	}
}
