package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Shrinks a pulled header back to its rest height over 200 ms, posting one frame at a time on the
 * list view.
 */
final class PullToZoomAnimator
  implements Runnable
{
  protected long duration;
  protected boolean finished;
  protected long startTime;
  protected float zoomRatio;
  final PullToZoomListView listView;

  PullToZoomAnimator(PullToZoomListView paramPullToZoomListView)
  {
    this.listView = paramPullToZoomListView;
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
      // Header bottom divided by rest height; for example, 500 over 400 gives 1.25. run does
      // nothing unless this is above 1.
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
      Interpolator localInterpolator = PullToZoomListView.sInterpolator;
      // Scale falls from zoomRatio to 1 along the interpolator; for example, ratio 1.25 at t=0.5
      // gives about 1.008.
      float f4 = f2 - f3 * localInterpolator.getInterpolation(f1);
      ViewGroup.LayoutParams localLayoutParams1 = this.listView.headerContainer.getLayoutParams();
      FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams)this.listView.zoomImageView.getLayoutParams();
      if (f4 > 1.0F)
      {
        localLayoutParams1.height = ((int)(f4 * this.listView.headerHeight));
        // Image height is the header growth plus minHeaderHeight; for example, height 400, scale
        // 1.25 and minimum 300 give 400.
        localLayoutParams2.height = (-this.listView.headerHeight + (int)(f4 * this.listView.headerHeight) + this.listView.minHeaderHeight);
        this.listView.headerContainer.setLayoutParams(localLayoutParams1);
        this.listView.zoomImageView.setLayoutParams(localLayoutParams2);
        this.listView.post(this);
      }
      else
      {
        // Scale at or below 1 ends the animation without posting again.
        this.finished = true;
      }
    }
  }
}
