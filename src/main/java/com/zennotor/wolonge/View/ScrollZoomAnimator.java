/*
 * Shrinks a PullToZoomScrollView's zoom view back to headerHeight, posting itself on the scroll
 * view once per step. The caller must set startTime, duration and zoomRatio and clear finished
 * before posting. The constructor leaves it finished, so until then run makes no change.
 */
package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

final class ScrollZoomAnimator
  implements Runnable
{
  long duration;
  boolean finished;
  long startTime;
  float zoomRatio;
  final PullToZoomScrollView scrollView;

  ScrollZoomAnimator(PullToZoomScrollView scrollView)
  {
    this.scrollView = scrollView;
    this.finished = true;
  }

  @Override
  public final void run()
  {
    // Once finished, or when the ratio is 1 or less, run neither resizes nor reposts.
    if ((!this.finished) && (this.zoomRatio > 1.0D))
    {
      float progress = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
      float startRatio = this.zoomRatio;
      float ratioRange = this.zoomRatio - 1.0F;
      Interpolator interpolator = PullToZoomScrollView.sInterpolator;
      float scale = startRatio - ratioRange * interpolator.getInterpolation(progress);
      LinearLayout.LayoutParams zoomParams = (LinearLayout.LayoutParams)this.scrollView.zoomView.getLayoutParams();
      ViewGroup.LayoutParams containerParams = this.scrollView.headerContainer.getLayoutParams();
      if (scale > 1.0F)
      {
        String tag = PullToZoomScrollView.TAG;
        Log.d(tag, "f2 > 1.0");
        // The zoom view takes the scaled height at the fixed headerWidth.
        zoomParams.height = ((int)(scale * this.scrollView.headerHeight));
        zoomParams.width = this.scrollView.headerWidth;
        // 17 is Gravity.CENTER, which centres the resized zoom view.
        zoomParams.gravity = 17;
        this.scrollView.zoomView.setLayoutParams(zoomParams);
        // The container height is the scaled zoom height plus the current heights of headerView
        // and footerView; scale 1.2, headerHeight 300, a 50 px header and a 0 px footer give 410.
        containerParams.height = ((int)(scale * this.scrollView.headerHeight) + this.scrollView.headerView.getHeight() + this.scrollView.footerView.getHeight());
        this.scrollView.headerContainer.setLayoutParams(containerParams);
        this.scrollView.post(this);
      }
      else
      {
        this.finished = true;
      }
    }
  }
}
