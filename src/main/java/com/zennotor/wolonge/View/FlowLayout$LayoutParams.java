/*
 * Per-child parameters for FlowLayout: the position that FlowLayout.onMeasure computes and
 * onLayout reads back, optional spacing that overrides the container's, and a flag that forces the
 * child onto a new line.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zennotor.wolonge.R;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams
{
    /**
     * Pixel position including the parent's padding, written by setPosition during measurement.
     */
    int x, y;
    /**
     * UNSET (-1) means the container's spacing applies; hasHorizontalSpace and hasVerticalSpace
     * test for it.
     */
    int horizontalSpace = UNSET;
    int verticalSpace = UNSET;
    boolean newLine = false;
    
    private static int UNSET = -1;
    
    public FlowLayout$LayoutParams(int width, int height) {
        super(width, height);
    }
    
    public FlowLayout$LayoutParams(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
        
        // Styleable indices 0, 1 and 2 are read as newLine, horizontal and vertical spacing. The
        // finally block recycles the array even if a read throws.
        TypedArray array = c.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout_LayoutParams);
        try {
            horizontalSpace = array.getDimensionPixelSize(1, UNSET);
            verticalSpace = array.getDimensionPixelSize(2, UNSET);
            newLine = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }
    
    /**
     * Takes only width and height from the given params, so spacing stays unset and newLine stays
     * false.
     */
    public FlowLayout$LayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }
    
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public final boolean hasHorizontalSpace() {
        return horizontalSpace != UNSET;
    }
    
    public final boolean hasVerticalSpace() {
        return verticalSpace != UNSET;
    }
}
