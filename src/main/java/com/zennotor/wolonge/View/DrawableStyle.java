/*
 * Holds default drawables, light and dark text colours and indicator sizes for a view, converting
 * the sizes from dp to pixels with the context's display metrics at construction. getStateDrawable
 * returns the state drawable, replacing it with one read from the theme's styled attributes when
 * the current value is a StateListDrawable.
 */
package com.zennotor.wolonge.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.zennotor.wolonge.R;

final class DrawableStyle
{
  private Context context;
  Drawable disabledDrawable;
  Drawable focusedDrawable;
  int indicatorRadius;
  int indicatorSpacing;
  int indicatorStrokeWidth;
  float indicatorTextSize;
  Drawable placeholderDrawable;
  Drawable stateDrawable;
  int textColorDark;
  int textColorLight;
  Drawable transparentDrawable;
  Drawable blackDrawable;

  public DrawableStyle(Context context)
  {
    this.context = context;
    // Colour 0 is fully transparent black.
    this.transparentDrawable = new ColorDrawable(0);
    this.blackDrawable = new ColorDrawable(Color.BLACK);
    Drawable grayDrawable = new ColorDrawable(Color.GRAY);
    // The four drawables start as one shared gray instance, not separate ones.
    this.placeholderDrawable = grayDrawable;
    this.stateDrawable = grayDrawable;
    this.focusedDrawable = grayDrawable;
    this.disabledDrawable = grayDrawable;
    this.textColorLight = Color.WHITE;
    this.textColorDark = Color.BLACK;
    this.indicatorRadius = dpToPx(20);
    this.indicatorStrokeWidth = dpToPx(2);
    this.indicatorSpacing = dpToPx(10);
    this.indicatorTextSize = dpToPx(16);
  }

  private int dpToPx(int dp)
  {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates, so 20 dp at density 1.5 gives
    // 30 px and 2 dp at density 0.75 gives 1.
    return (int)TypedValue.applyDimension(1, dp, this.context.getResources().getDisplayMetrics());
  }

  public final Drawable getStateDrawable()
  {
    // With the constructor's defaults this test fails and the gray drawable is returned; the theme
    // is read only after a StateListDrawable has been assigned.
    if ((this.stateDrawable instanceof StateListDrawable))
    {
      TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(null, R.styleable.DrawableStyle, R.attr.actionSheetStyle, 0);
      this.stateDrawable = typedArray.getDrawable(3);
      typedArray.recycle();
    }
    return this.stateDrawable;
  }
}
