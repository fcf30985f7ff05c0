/*
 * Draws a circular progress ring with a percentage in the center. setMax and setProgress store
 * values and invalidate; onDraw works out the sweep angle and the label from progress/max on every
 * draw. Measuring defaults to a 60dp square and drawing uses the smaller side, so a non-square
 * size draws in the top-left square.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress shown while the photo viewer (PhotoViewFragment) downloads a picture: a grey ring
 * with a white arc for progress/max and the percentage in the middle.
 */
public class DonutProgress extends View
{
    /**
     * Always positive, because setMax ignores zero or negative values; this keeps the divisions in
     * onDraw defined.
     */
    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float density;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.GRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..max using max as it is at call time; a later, smaller setMax does not
        // clamp it again, so set max first.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 60dp square unless the layout gives an exact size.
        int size = (int) (60 * density);
        // An EXACTLY spec uses the given size, AT_MOST caps 60dp at the limit, and UNSPECIFIED
        // keeps 60dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval path, so insetting by the full stroke width keeps it
        // inside the view.
        float inset = ringPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, side - inset, side - inset);
        canvas.drawOval(bounds, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; for example, progress 25 of 100
        // gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, arcPaint);
        // Ascent is negative, so subtracting the average of descent and ascent lowers the baseline
        // until the middle of the glyphs sits at side/2.
        float baseline = side / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // Integer division, so progress 1 of 3 shows 33%.
        canvas.drawText(100 * progress / max + "%", side / 2, baseline, textPaint);
    }
}
