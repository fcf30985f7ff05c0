/*
 * A slide-to-unlock bar: dragging the slider ImageView (id iv_right) to the right scrolls the
 * whole layout, and lockView receives the progress on a 0 to 10000 scale. The touch handling runs
 * in the slider's OnTouchListener, which carries downX, scrollOffset and maxScroll from the down
 * through the moves to the release. A release near the far end calls lockView.notifyUnlock, and
 * any other release while locked scrolls back through reset. While unlocked is set, downs and
 * moves go to RelativeLayout's own handling, and a release clears that state and removes any
 * pending resetRunnable from handler.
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

public class SlidingTabLock extends RelativeLayout implements View.OnTouchListener{

    /**
     * Must be set before reset or any drag, since both call it without a null check.
     */
    IPhoneLockView lockView;

    int scrollOffset;

    float downX;

    float downY;

    float curX;

    float curY;

    int startScrollX;

    int startScrollY;

    ImageView slider;

    Handler handler;

    int settleCounter;

    boolean scrollInitialized = false;

    boolean unlocked = false;

    boolean disabled = false;

    /**
     * Farthest the layout may scroll, recomputed on each down from the current width.
     */
    private int maxScroll;

    Runnable resetRunnable = new ResetRunnable(this);

    Context mContext;

    public SlidingTabLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The Handler is bound to the creating thread's looper, and a release while unlocked
        // removes resetRunnable from it.
        handler = new Handler();
    }

    public final void reset() {
        this.scrollTo(0, 0);
        lockView.setProgressLevel(0);
        scrollOffset = 0;
        curY = curX = downX = curX = 0;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain an ImageView with id iv_right; it is made long-clickable so
        // LongClickUnlockListener can fire.
        slider = ((ImageView) findViewById(R.id.iv_right));
        slider.setLongClickable(true);
        slider.setOnTouchListener(this);
        slider.setOnLongClickListener(new LongClickUnlockListener(this));
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Records the scroll position at the first touch only.
        if (!scrollInitialized) {
            startScrollX = this.getScrollX();
            startScrollY = this.getScrollY();
            scrollInitialized = true;
        }
        if (disabled) {
            // Returning false lets the slider's own onTouchEvent handle the event.
            return false;
        }

        // The locked paths leave this false, so the slider's own handling still runs, including
        // long-press detection.
        boolean result = false;

        int currentAction = event.getAction();

        curX = event.getX();
        curY = event.getY();

        switch (currentAction) {
            case MotionEvent.ACTION_DOWN:
                if (unlocked) {
                    result =  super.onTouchEvent(event);
                    break;
                } else {
                    downX = event.getX();
                    downY = event.getY();
                    // Width 1000, padding of 20 on each side and a 100 px slider give 1000 - 40 -
                    // 50 = 910.
                    maxScroll = (getWidth() - getPaddingLeft() - getPaddingRight() - slider.getWidth() / 2);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!unlocked) {
                    // scrollX is negative after a rightward drag: with width 1000 and a 100 px
                    // slider, scrollX -880 gives 20 and unlocks, while -500 gives 400 and resets.
                    int currentPosition = getWidth() - slider.getWidth() + getScrollX();
                    if (currentPosition < 30) {
                        lockView.notifyUnlock();
                        break;
                    }
                    else {
                        reset();
                    }
                } else {
                    // Drops any pending resetRunnable; position is reset only when settleCounter
                    // is below 10000 - 30, and the counter and flag are cleared either way.
                    handler.removeCallbacks(resetRunnable);
                    if (settleCounter < (10000 - 30)) {
                        reset();
                    }
                    settleCounter = 0;
                    unlocked = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (unlocked) {
                    result = super.onTouchEvent(event);
                    break;
                }
                else {
                    int offset = (int) (curX - downX);
                    int prosessX = getScrollX() - offset;
                    // A positive value means the drag went left past the start, which pins the
                    // layout at 0 and clears progress.
                    if (prosessX > 0) {
                        this.scrollTo(0, 0);
                        scrollOffset = 0;
                        lockView.setProgressLevel(0);
                        break;
                    }
                    else if (prosessX < (-this.maxScroll + slider.getWidth() / 2)) {
                        // Clamps at maxScroll less half the slider, so -(910 - 50) = -860 in the
                        // example above; scrollOffset and progress are not updated here.
                        scrollTo(-this.maxScroll + slider.getWidth() / 2, 0);
                    }
                    else {
                        scrollBy(-offset, 0);
                        scrollOffset += offset;
                        // Scales scrollOffset to 0..10000: an offset of 455 with a maxScroll of
                        // 910 gives 5000.
                        lockView.setProgressLevel((scrollOffset * 10000 / this.maxScroll));
                    }
                }
                break;
            default:
                break;
        }
        return result;

    }
}
