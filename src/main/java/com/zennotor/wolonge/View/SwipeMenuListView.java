/*
 * A ListView whose rows can be swiped sideways to reveal a menu. setAdapter wraps the caller's
 * adapter in SwipeMenuAdapter. onTouchEvent finds the row under a press, keeps it in menuView when
 * it is a DraggableView, and passes it the down, move and up events of a horizontal swipe.
 * swipeState ties one gesture's events together: 0 while undecided, 1 once a horizontal swipe
 * wins, 2 once vertical movement wins. A press on a different row while a menu is open only closes
 * that menu.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @info 커스텀 스와이프 리스트뷰입니다.
 */
public class SwipeMenuListView extends ListView {
    private float downX;
    private float downY;
    private int swipeState;
    /**
     * Adapter position of the last press, compared on the next down to spot a repeat press on the
     * open row; set to -1 when a swipe ends with the menu closed.
     */
    private int touchedPosition;
    /**
     * Row receiving swipe events; null when the press was not on a DraggableView or after its menu
     * closes.
     */
    DraggableView menuView;
    /**
     * Both slops are in dp here and become pixels in init, so later reads see pixels.
     */
    private int verticalSlop = 5;
    private int horizontalSlop = 3;
    /**
     * Set by setMenuStateListener and given the touched position when a swipe ends.
     */
    private MenuStateListenerCallback menuItemListener;
    SwipeMenuCreator swipeListener;
    CancelFollowListener menuStateListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private int dpToPx(int dp) {
        // The float result is truncated: 3 dp at density 2.625 is 7.875 and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Each constructor calls this exactly once, so the slops are converted once.
     */
    private void init() {
        horizontalSlop = dpToPx(horizontalSlop);
        verticalSlop = dpToPx(verticalSlop);
        swipeState = 0;
    }


    public final Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public final void setSwipeListener(SwipeMenuCreator swipeListener) {
        this.swipeListener =swipeListener;
    }


    public final void setMenuStateListener(MenuStateListenerCallback listener)
    {
        this.menuItemListener = listener;
    }

    public final void setMenuItemListener(CancelFollowListener menuItemLis) {
        this.menuStateListener = menuItemLis;
    }

    public final Interpolator getOpenInterpolator() {
        return openInterpolator;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        // Once no swipe row is held, every event except a press goes straight to ListView.
        if(ev.getAction() != MotionEvent.ACTION_DOWN && menuView == null)
        {
            result = super.onTouchEvent(ev);
            return result;
        }
        MotionEventCompat.getActionMasked(ev);
        float dy;
        float dx;
        // Switches on the raw action, so pointer down and up events match no case and reach
        // ListView unchanged.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                {
                    int oldPos = touchedPosition;
                    downX = ev.getX();
                    downY = ev.getY();
                    swipeState = 0;
                    // pointToPosition gives -1 off any row; the child index is then negative,
                    // getChildAt returns null, and menuView ends up null.
                    touchedPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
                    //누른 위치가 아까랑 같은 위치이고 이미 SwipeMenuView가 열려있을때 그 menuView를 이동합니다.
                    if(touchedPosition == oldPos && menuView != null && menuView.isOpen())
                    {
                        swipeState = 1;
                        menuView.onSwipe(ev);
                        return true;
                    }

                    // The child index is the adapter position minus the first visible position,
                    // since ListView holds only its visible rows.
                    View item= getChildAt(touchedPosition - getFirstVisiblePosition());

                //이미 열려있고 위치가 다를때는 이전에 열려있던 MenuView를 닫습니다.
                    if(menuView != null && menuView.isOpen())
                    {
                        menuView.smoothCloseMenu();
                        menuView = null;
                        // The press is spent on closing, so it cannot start a swipe on the new
                        // row.
                        return super.onTouchEvent(ev);
                    }

                    if(item instanceof DraggableView)
                    {
                        DraggableView parentItem = (DraggableView)item;
                        menuView = parentItem;
                    }
                    else
                    {
                        menuView = null;
                    }

                    // The row gets the down first, and then ListView gets it after the break.
                    if(menuView != null)
                        menuView.onSwipe(ev);

                    break;
                }
            case MotionEvent.ACTION_UP:
                {
                    if(swipeState == 1)
                    {
                        if(menuView != null)
                        {
                            menuView.onSwipe(ev);
                            // A menu that ended closed releases the row and sets touchedPosition
                            // to -1, which the listener then receives.
                            if(!menuView.isOpen()){
                                touchedPosition = -1;
                                menuView = null;
                            }
                        }

                        if(menuItemListener != null)
                        {
                            menuItemListener.onMenuStateChanged(touchedPosition);
                        }

                        // Turned into a cancel so ListView drops the pressed state and performs no
                        // item click for the swipe.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        result = super.onTouchEvent(ev);
                            return true;
                    }
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                {
                    dy = Math.abs((ev.getY() - downY));
                    dx = Math.abs((ev.getX() - downX));

                    if(swipeState == 1)
                    {
                        if(menuView != null )
                        {
                            menuView.onSwipe(ev);
                        }
                        // Resets the selector's state so the row stops showing as pressed during
                        // the swipe.
                        getSelector().setState(new int[] { 0 });
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        result = super.onTouchEvent(ev);
                            return true;
                    }else if(swipeState == 0)
                    {
                        // The vertical slop is tested first, so a move past both becomes a scroll:
                        // at density 2 the slops are 10 and 6 px, and 11 px down with 8 px across
                        // gives state 2.
                        if(Math.abs(dy) > verticalSlop)
                        {
                            // State 2 lasts until the next down, leaving the rest of the gesture
                            // to ListView.
                            swipeState = 2;
                        }else if(dx > horizontalSlop){
                            swipeState = 1;
                            if(menuItemListener != null)
                            {
                            }
                        }

                    }
                    break;
                }
        }

        result = super.onTouchEvent(ev);

        return result;
    }


    public void setAdapter(ListAdapter adapter )
    {
        // Builds a new wrapper around the caller's adapter, so getAdapter does not return the
        // caller's adapter itself.
        super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
    }

}
