package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Animates a pulled header back to its rest height over 200 ms, reposting itself on the list view
 * for each frame.
 */
final class OtherPullToZoomAnimator
  implements Runnable
{
  protected long duration;
  protected boolean finished;
  protected long startTime;
  protected float zoomRatio;
  final OtherPullToZoomListView listView;

  OtherPullToZoomAnimator(OtherPullToZoomListView paramOtherPullToZoomListView)
  {
    this.listView = paramOtherPullToZoomListView;
    this.finished = true;
  }

  public final void stop()
  {
    this.finished = true;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final void start()
  {
    if (this.listView.headerView != null)
    {
      this.startTime = SystemClock.uptimeMillis();
      this.duration = 200L;
      // Ratio of the current header bottom to the rest height; for example, bottom 600 over height
      // 400 gives 1.5. A ratio of 1 or below makes run do nothing.
      this.zoomRatio = ((float)this.listView.headerContainer.getBottom() / this.listView.headerHeight);
      this.finished = false;
      this.listView.post(this);
    }
  }

  @Override
  public final void run()
  {
    if ((this.listView.headerView != null) && (!this.finished) && (this.zoomRatio > 1.0D))
    {
      float f1 = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
      float f2 = this.zoomRatio;
      float f3 = this.zoomRatio - 1.0F;
      Interpolator localInterpolator = OtherPullToZoomListView.sInterpolator;
      // Scale moves from zoomRatio at t=0 to 1 at t=1. For example, ratio 1.5 at t=0.5 gives 1.5 -
      // 0.5 * 0.96875, about 1.016.
      float f4 = f2 - f3 * localInterpolator.getInterpolation(f1);
      ViewGroup.LayoutParams localLayoutParams1 = this.listView.headerContainer.getLayoutParams();
      FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams)this.listView.headerImage.getLayoutParams();
      if (f4 > 1.0F)
      {
        localLayoutParams1.height = ((int)(f4 * this.listView.headerHeight));
        // Image height is the header's growth plus minHeaderHeight; for example, height 400, scale
        // 1.5 and minimum 300 give 500.
        localLayoutParams2.height = (-this.listView.headerHeight + (int)(f4 * this.listView.headerHeight) + this.listView.minHeaderHeight);
        this.listView.headerContainer.setLayoutParams(localLayoutParams1);
        this.listView.headerImage.setLayoutParams(localLayoutParams2);
        this.listView.post(this);
      }
      else
      {
        // Once the scale reaches 1, no further frame is posted.
        this.finished = true;
      }
    }
  }
}
