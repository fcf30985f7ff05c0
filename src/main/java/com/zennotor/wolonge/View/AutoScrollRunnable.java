/*
 * Adds 400 to a lock's dragDistance each tick, pushes the new value to the lock view's progress
 * and reposts itself after 1 ms, until the distance reaches 9970.
 */
package com.zennotor.wolonge.View;

final class AutoScrollRunnable
  implements Runnable
{
  final NewSlidingTabLock lock;

  AutoScrollRunnable(NewSlidingTabLock paramNewSlidingTabLock)
  {
    this.lock = paramNewSlidingTabLock;
  }

  @Override
  public final void run()
  {
    this.lock.dragDistance = (400 + this.lock.dragDistance);
    this.lock.lockView.setProgress(this.lock.dragDistance);
    // The repost happens before the check, so removeCallbacks below cancels that pending post
    // before unlock is triggered.
    this.lock.handler.postDelayed(this, 1L);
    if (this.lock.dragDistance >= 9970)
    {
      this.lock.handler.removeCallbacks(this);
      this.lock.lockView.triggerUnlock();
    }
  }
}
