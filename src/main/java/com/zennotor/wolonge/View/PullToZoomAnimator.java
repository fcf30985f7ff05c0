/*
 * Returns a zoomed list header to headerHeight over 200 ms. start captures the start time and the
 * container's bottom divided by headerHeight, marks the animation unfinished and posts itself.
 * Each run resizes the header container and zoomImageView from the eased progress and posts again,
 * until the scale is 1 or less or stop is called.
 */
package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

final class PullToZoomAnimator
  implements Runnable
{
  protected long duration;
  protected boolean finished;
  protected long startTime;
  protected float zoomRatio;
  final PullToZoomListView listView;

  PullToZoomAnimator(PullToZoomListView listView)
  {
    this.listView = listView;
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
      // With bottom 240 and headerHeight 200 the ratio is 1.2; a ratio of 1 or less makes run do
      // nothing.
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
      // Progress is elapsed time over duration and passes 1 after 200 ms. The eased value then
      // reaches at least 1, driving scale to 1 or below and ending the loop.
      float progress = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
      float startRatio = this.zoomRatio;
      float ratioRange = this.zoomRatio - 1.0F;
      Interpolator interpolator = PullToZoomListView.sInterpolator;
      // Scale moves from the starting ratio toward 1 as the eased value goes from 0 to 1; a ratio
      // of 1.2 with an eased value of 0.75 gives 1.05.
      float scale = startRatio - ratioRange * interpolator.getInterpolation(progress);
      ViewGroup.LayoutParams containerParams = this.listView.headerContainer.getLayoutParams();
      FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams)this.listView.zoomImageView.getLayoutParams();
      if (scale > 1.0F)
      {
        containerParams.height = ((int)(scale * this.listView.headerHeight));
        // The image height is minHeaderHeight plus the container's excess over headerHeight;
        // headerHeight 200, min 80 and scale 1.05 give a container of 210 and an image of 90.
        imageParams.height = (-this.listView.headerHeight + (int)(scale * this.listView.headerHeight) + this.listView.minHeaderHeight);
        this.listView.headerContainer.setLayoutParams(containerParams);
        this.listView.zoomImageView.setLayoutParams(imageParams);
        this.listView.post(this);
      }
      else
      {
        this.finished = true;
      }
    }
  }
}
