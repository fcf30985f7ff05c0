package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Shrinks the scroll view's zoom view toward headerHeight, posting itself again each frame while
 * the scale stays above 1.
 */
final class ScrollZoomAnimator
  implements Runnable
{
  long duration;
  boolean finished;
  long startTime;
  float zoomRatio;
  final PullToZoomScrollView scrollView;

  ScrollZoomAnimator(PullToZoomScrollView paramPullToZoomScrollView)
  {
    this.scrollView = paramPullToZoomScrollView;
    this.finished = true;
  }

  @Override
  public final void run()
  {
    // Runs only after finished has been cleared and zoomRatio set above 1.
    if ((!this.finished) && (this.zoomRatio > 1.0D))
    {
      float f1 = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
      float f2 = this.zoomRatio;
      float f3 = this.zoomRatio - 1.0F;
      Interpolator localInterpolator = PullToZoomScrollView.sInterpolator;
      float f4 = f2 - f3 * localInterpolator.getInterpolation(f1);
      LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)this.scrollView.zoomView.getLayoutParams();
      ViewGroup.LayoutParams localLayoutParams2 = this.scrollView.headerContainer.getLayoutParams();
      if (f4 > 1.0F)
      {
        String str = PullToZoomScrollView.TAG;
        Log.d(str, "f2 > 1.0");
        localLayoutParams1.height = ((int)(f4 * this.scrollView.headerHeight));
        localLayoutParams1.width = this.scrollView.headerWidth;
        // Gravity 17 is CENTER, which keeps the zoom view centred at headerWidth.
        localLayoutParams1.gravity = 17;
        this.scrollView.zoomView.setLayoutParams(localLayoutParams1);
        // Container height is the zoom height plus the header and footer views' current heights.
        localLayoutParams2.height = ((int)(f4 * this.scrollView.headerHeight) + this.scrollView.headerView.getHeight() + this.scrollView.footerView.getHeight());
        this.scrollView.headerContainer.setLayoutParams(localLayoutParams2);
        this.scrollView.post(this);
      }
      else
      {
        this.finished = true;
      }
    }
  }
}
