/*
 * Implements the draggable thumb of a slide-to-unlock bar by scrolling this layout's content
 * rather than moving the thumb view. Touches on the thumb arrive in onTouch. Moves shift the
 * content right, clamped between the start and the far edge, and report the drag as a ClipDrawable
 * level to the owning NewIPhoneLockView. Release near the far edge calls triggerUnlock on that
 * view; otherwise reset snaps everything back. lockView must be assigned before the first touch.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotor.wolonge.R;

public class NewSlidingTabLock extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Pixels the thumb has been dragged right of its start; zeroed by reset and whenever a drag
	 * goes left of the start.
	 */
	int slideOffset;
	int startScrollX;
	int startScrollY;

	int dragDistance;

	float touchX;
	float touchY;
	private int maxScroll;
	float downX;
	float downY;

	boolean initialized = false;
	ImageView thumb;
	boolean intercepting = false;
	boolean disabled = false;
	NewIPhoneLockView lockView;

	public NewSlidingTabLock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		handler = new Handler();

	}

	Runnable longPressTask = new AutoScrollRunnable(this);
	Context context;
	Handler handler;

	public final void reset() {
		scrollTo(0, 0);
		lockView.setProgress(0);
		slideOffset = 0;
		touchX = 0;
		downX = 0;
		touchY = 0;
		touchX = 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		thumb = (ImageView) findViewById(R.id.newlock_tab_thumb);

		thumb.setLongClickable(true);

		thumb.setOnTouchListener(this);

		thumb.setOnLongClickListener(new LongPressListener(this));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean isHandled = false;

		// The scroll origin is captured once, on the first touch only.
		if (!initialized) {
			startScrollX = getScrollX();
			startScrollY = getScrollY();
			initialized = true;
		}

		int action;

		if (!disabled) {
			action = event.getAction();

			touchX = event.getX();
			touchY = event.getY();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// While intercepting is set, events go to the RelativeLayout's default
					// handling instead of the manual drag below.
					if (intercepting) {
						isHandled = super.onTouchEvent(event);

					} else {
						downX = event.getX();
						downY = event.getY();

						// This is the farthest rightward scroll. For example, width 600 with no
						// padding and a 100 px thumb gives 550. It is recomputed on every fresh
						// press, so it follows layout changes.
						maxScroll = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()
								- (this.thumb.getWidth() / 2);

					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:

					if (intercepting) {
						handler.removeCallbacks(longPressTask);
						if (dragDistance < 9970) {
							reset();
						}
						dragDistance = 0;
						intercepting = false;
					} else {
						// the thumb has been dragged close enough to the far edge
						if (((this.getWidth() - thumb.getWidth() + getScrollX()) < 30)) {
							// Reached when width - thumb width + scrollX is below 30. For example,
							// width 600, thumb 100 and scrollX -500 give 0 and unlock; scrollX
							// -450 gives 50, and the else branch resets.
							lockView.triggerUnlock();
						} else {
							reset();
						}

					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (intercepting) {
						isHandled = super.onTouchEvent(event);
					} else {
						// Events are in the thumb's coordinates, and the thumb scrolls along with
						// the finger, so the distance from downX is only the movement since the
						// last applied scroll.
						int xDiff = (int) (touchX - downX);
						int scrollByX = ((this.getScrollX() - xDiff));
						// A negative scrollX means the content moved right. A positive result
						// means the drag went left of the start, so it snaps back.
						if (scrollByX > 0) {
							scrollTo(0, 0);
							slideOffset = 0;
							lockView.setProgress(0);
						} else if (scrollByX < (-maxScroll + (thumb.getWidth() / 2))) {

							// Right limit: with maxScroll 550 and a 100 px thumb, scrollX is
							// clamped at -500.
							scrollTo(-maxScroll + (thumb.getWidth() / 2), 0);
						} else {
							this.scrollBy(-xDiff, 0);
							// For example, slideOffset 275 over maxScroll 550 yields level 5000,
							// showing half the progress image.
							slideOffset += xDiff;
							// progress is given as a ClipDrawable level (0..10000)
							lockView.setProgress(
									((int) (slideOffset * 10000) / maxScroll));

						}
					}
					break;
			}
		}
		// Returning false on the manual drag path leaves the thumb's own touch handling running,
		// which is where its long-click listener is fired.
		return isHandled;

	}

}
