/*
 * Places children one after another along a line, left to right when orientation is 0 and top to
 * bottom otherwise. It wraps to a new line when the next child would pass the available length or
 * when its params force a break. onMeasure measures each child, computes its top-left corner,
 * stores it in the child's FlowLayout$LayoutParams and then sizes the container. onLayout only
 * reads those stored positions, so it relies on a measure pass having run first. When drawDividers
 * is on, drawChild draws arrows for per-child spacing and ticks for forced breaks over each child.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zennotor.wolonge.R;

/**
 * Layout container for a view hierarchy that can be laid out in either a vertical or horizontal flow. 
 * 
 */
public class FlowLayout extends ViewGroup
{
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * 0 flows horizontally; any other value flows vertically.
     */
    private int orientation = 0;
    /**
     * readAttributes overwrites this, and an absent attribute yields false.
     */
    private boolean drawDividers = true;
    
    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
    }
    
    /**
     * Anti-aliased paint with stroke width 2, used for the overlay lines.
     */
    private static Paint createPaint(int color) {
    	Paint p = new Paint();
	    p.setAntiAlias(true);
	    p.setColor(color);
	    p.setStrokeWidth(2);
	    return p;
    }

    /**
     * Attribute indices 0 to 3 are horizontal spacing, vertical spacing, orientation and
     * drawDividers, with 0 or false when absent. recycle runs even if a read throws.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            horizontalSpacing = array.getDimensionPixelSize(0, 0);
            verticalSpacing = array.getDimensionPixelSize(1, 0);
            orientation = array.getInteger(2, 0);
            drawDividers = array.getBoolean(3, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params types fail this check, so ViewGroup converts them through
        // generateLayoutParams(ViewGroup.LayoutParams). That keeps the FlowLayout$LayoutParams
        // casts in onMeasure, onLayout and drawChild valid.
        return p instanceof FlowLayout$LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first so the overlay lines land on top of it, and the base result is
        // returned unchanged.
        final boolean more = super.drawChild(canvas, child, drawingTime);
        if (drawDividers) {
            // New paints are made for each child on every draw while dividers are on; the two ints
            // are ARGB colours for the spacing arrows and the break ticks.
            Paint spacingPaint = createPaint(-256);
            Paint newLinePaint = createPaint(-65536);
            FlowLayout$LayoutParams lp = (FlowLayout$LayoutParams) child.getLayoutParams();

            // Arrow for the horizontal spacing after the child
            if (lp.horizontalSpace > 0) {
                // Draws a line from the child's right edge across its spacing at mid-height, plus
                // two 4-px strokes that form the arrowhead at the far end.
                float x = child.getRight();
                float top = child.getTop();
                float y = child.getHeight() / 2.0f + top;
                canvas.drawLine(x, y, x + lp.horizontalSpace, y, spacingPaint);
                canvas.drawLine(lp.horizontalSpace + x - 4.0f, y - 4.0f, x + lp.horizontalSpace, y, spacingPaint);
                canvas.drawLine(lp.horizontalSpace + x - 4.0f, y + 4.0f, x + lp.horizontalSpace, y, spacingPaint);
            } else if (horizontalSpacing > 0) {
                child.getRight();
                child.getTop();
                child.getHeight();
            }

            // Arrow for the vertical spacing below the child
            if (lp.verticalSpace > 0) {
                // Draws the same arrow pointing down from the child's bottom edge, centred
                // horizontally.
                float left = child.getLeft();
                float x = child.getWidth() / 2.0f + left;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.verticalSpace, spacingPaint);
                canvas.drawLine(x - 4.0f, lp.verticalSpace + y - 4.0f, x, y + lp.verticalSpace, spacingPaint);
                canvas.drawLine(x + 4.0f, lp.verticalSpace + y - 4.0f, x, y + lp.verticalSpace, spacingPaint);
            } else if (verticalSpacing > 0) {
                child.getLeft();
                child.getWidth();
                child.getBottom();
            }

            // Marker for a forced line break
            if (lp.newLine) {
                // Draws a 12-px tick on the child's leading edge: upright on the left in
                // horizontal flow, flat on the top in vertical flow.
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2.0f;
                    canvas.drawLine(x, y - 6.0f, x, y + 6.0f, newLinePaint);
                } else {
                    float x = child.getLeft() + child.getWidth() / 2.0f;
                    float y = child.getTop();
                    canvas.drawLine(x - 6.0f, y, 6.0f + x, y, newLinePaint);
                }
            }
        }
        return more;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default for children added without params: wrap content, spacing unset, no forced break.
        return new FlowLayout$LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when inflating from XML, so each child's FlowLayout_LayoutParams attributes are
        // read.
        return new FlowLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayout$LayoutParams(p);
    }

    /**
     * Ignores the given bounds and places each child at the x and y that onMeasure stored, at its
     * measured size.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            // Get the child
            final View child = getChildAt(i);
            FlowLayout$LayoutParams params = (FlowLayout$LayoutParams)child.getLayoutParams();
            int x = params.x;
            int y = params.y;
            
            // Layout the child.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space inside the padding; it is both the children's size limit and the limit for a
        // line's length.
        int realMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int realMaxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        int modeDimension;
        int sizeDimension;
        // Only the mode and size along the flow direction decide when a line wraps.
        if (orientation == 0) {
            modeDimension = widthMode;
            sizeDimension = realMaxWidth;
        } else {
            modeDimension = heightMode;
            sizeDimension = realMaxHeight;
        }

        // Running state: lineLengthWithSpacing is where the next child starts on the current line,
        // and lineThickness and lineThicknessWithSpacing are the current line's thickest child
        // without and with cross spacing. prevLinePosition is where the current line starts across
        // the flow.
        int lineThicknessWithSpacing = 0;
        int lineThickness = 0;
        int lineLengthWithSpacing = 0;
        int prevLinePosition = 0;
        int controlMaxLength = 0;
        int controlMaxThickness = 0;

        // Measure the children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                // Measure the child
                int childWidthMeasureSpec = 0;
                int childHeightMeasureSpec = 0;
                // EXACTLY is relaxed to AT_MOST so children can wrap their content instead of
                // taking the full size; other modes, UNSPECIFIED included, pass through.
                if (widthMode == MeasureSpec.EXACTLY) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(realMaxWidth, MeasureSpec.AT_MOST);
                } else {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(realMaxWidth, widthMode);
                }
                if (heightMode == MeasureSpec.EXACTLY) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(realMaxHeight, MeasureSpec.AT_MOST);
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(realMaxHeight, heightMode);
                }
                
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                FlowLayout$LayoutParams p = (FlowLayout$LayoutParams) child.getLayoutParams();

                // Get the spacing for this view.
                int horizontalSpacing = p.hasHorizontalSpace() ? p.horizontalSpace : this.horizontalSpacing;
                int verticalSpacing = p.hasVerticalSpace() ? p.verticalSpace : this.verticalSpacing;
                
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                
                // Calculate the child's sizes along and across the flow
                int childLength;
                int childThickness;
                int spacingLength;
                int spacingThickness;
                // Maps width and height to length (along the flow) and thickness (across it), so
                // the rest of the loop serves both orientations.
                if (orientation == 0) {
                    childLength = childWidth;
                    childThickness = childHeight;
                    spacingLength = horizontalSpacing;
                    spacingThickness = verticalSpacing;
                } else {
                    childLength = childHeight;
                    childThickness = childWidth;
                    spacingLength = verticalSpacing;
                    spacingThickness = horizontalSpacing;
                }

                // Get the size of this line.
                int lineLength = lineLengthWithSpacing + childLength;
                lineLengthWithSpacing = lineLength + spacingLength;

                // Check to see if there's a new line.
                boolean newLine = p.newLine || ((modeDimension != MeasureSpec.UNSPECIFIED) && (lineLength > sizeDimension));
                // A break happens when it is forced or when the child's far end would pass the
                // available length; under UNSPECIFIED nothing wraps. With width 300, spacing 10
                // and 100-wide children, the ends fall at 100 and 210, then 320 > 300, so the
                // third child starts a new line ending at 100.
                int thickness;
                if (newLine) {
                    // Move the view to the next line.
                    lineThickness = childThickness;
                    thickness = childThickness + spacingThickness;
                    lineLengthWithSpacing = spacingLength + childLength;
                    // The new line is offset by the previous line's thickness plus cross spacing,
                    // so 40-high children with vertical spacing 8 put line two at 48. A break on
                    // the first child adds 0.
                    prevLinePosition += lineThicknessWithSpacing;
                    lineLength = childLength;
                } else {
                    thickness = lineThicknessWithSpacing;
                }
                
                // Adjust the line thickness.
                lineThicknessWithSpacing = Math.max(thickness, spacingThickness + childThickness);
                lineThickness = Math.max(lineThickness, childThickness);
                
                // Set the position of the child.
                int newLeft, newTop;
                // lineLength is the child's far end, so subtracting the child's length gives its
                // start; in the vertical branch childHeight equals childLength.
                if (orientation == 0) {
                    // H
                    newLeft = getPaddingLeft() + lineLength - childLength;
                    newTop = getPaddingTop() + prevLinePosition;
                } else {
                    // V
                    newLeft = getPaddingLeft() + prevLinePosition;
                    newTop = getPaddingTop() + lineLength - childHeight;
                }
                
                p.setPosition(newLeft, newTop);

                // The longest line sets the content length. controlMaxThickness is overwritten for
                // each child, so it ends as the last line's start plus its thickest child.
                controlMaxLength = Math.max(controlMaxLength, lineLength);
                controlMaxThickness = prevLinePosition + lineThickness;
            }
        }
        int width = 0;
        int height = 0;
        // In vertical flow the length is a height and the thickness a width, so width and height
        // swap roles here and are swapped back in setMeasuredDimension.
        if (orientation == 0) {
        	// H
        	width = getPaddingLeft() + getPaddingRight() + controlMaxLength;
        	height = controlMaxThickness + (getPaddingBottom() + getPaddingTop());
        } else {
        	// V
        	width = getPaddingBottom() + getPaddingTop() + controlMaxLength;
            height = controlMaxThickness + (getPaddingLeft() + getPaddingRight());
        }

        if (orientation == 0) {
            // resolveSize follows the parent's spec: EXACTLY uses the spec size, AT_MOST caps the
            // content size at it, and UNSPECIFIED keeps the content size.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(height, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
        }
    }
}
