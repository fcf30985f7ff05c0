/*
 * A ViewPager whose touch handlers catch IllegalArgumentException from the base implementation,
 * print the stack trace and report the event as not handled.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager
{
    public HackyViewPager(final Context context) {
        super(context);
    }
    
    public HackyViewPager(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    /**
     * On failure, returning false means the pager does not intercept, so the child view keeps the
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        try {
            return super.onInterceptTouchEvent(motionEvent);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    /**
     * On failure the event is reported as not consumed instead of the exception reaching touch
     * dispatch.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        try {
            return super.onTouchEvent(motionEvent);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
