/*
 * Animates an enlarged list header back to its resting height over 200 ms. start records the time
 * and the ratio of the header container's bottom to headerHeight, clears finished and posts
 * itself. Each run then shrinks the container and image heights by the eased progress and reposts,
 * until the scale drops to 1 or stop sets finished.
 */
package com.zennotor.wolonge.View;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

final class OtherPullToZoomAnimator
  implements Runnable
{
  protected long duration;
  protected boolean finished;
  protected long startTime;
  protected float zoomRatio;
  final OtherPullToZoomListView listView;

  OtherPullToZoomAnimator(OtherPullToZoomListView listView)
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
      // A bottom of 300 over headerHeight 200 gives a ratio of 1.5; at a ratio of 1 or less, run
      // makes no change.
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
      // After 200 ms progress exceeds 1. The eased value then reaches or passes 1, so scale falls
      // to 1 or below and the loop ends.
      float progress = ((float)SystemClock.uptimeMillis() - this.startTime) / this.duration;
      float startRatio = this.zoomRatio;
      float ratioRange = this.zoomRatio - 1.0F;
      Interpolator interpolator = OtherPullToZoomListView.sInterpolator;
      // Scale falls from the ratio at eased value 0 to 1 at eased value 1; a ratio of 1.5 with an
      // eased value of 0.5 gives 1.25.
      float scale = startRatio - ratioRange * interpolator.getInterpolation(progress);
      ViewGroup.LayoutParams containerParams = this.listView.headerContainer.getLayoutParams();
      FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams)this.listView.headerImage.getLayoutParams();
      if (scale > 1.0F)
      {
        containerParams.height = ((int)(scale * this.listView.headerHeight));
        // The image keeps minHeaderHeight plus whatever the container has beyond headerHeight;
        // headerHeight 200, min 100 and scale 1.25 give a container of 250 and an image of 150.
        imageParams.height = (-this.listView.headerHeight + (int)(scale * this.listView.headerHeight) + this.listView.minHeaderHeight);
        this.listView.headerContainer.setLayoutParams(containerParams);
        this.listView.headerImage.setLayoutParams(imageParams);
        this.listView.post(this);
      }
      else
      {
        this.finished = true;
      }
    }
  }
}
