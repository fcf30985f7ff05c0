package com.zennotor.wolonge.View;

/**
 * Long-press auto-fill of a slide-to-unlock track: serves NewSlidingTabLock (NewIPhoneLockView)
 * and SlidingTabLock (IPhoneLockView), whichever it was made for.
 */
final class AutoScrollRunnable
  implements Runnable
{
  final NewSlidingTabLock lock;
  final SlidingTabLock tabLock;

  AutoScrollRunnable(NewSlidingTabLock paramNewSlidingTabLock)
  {
    this.lock = paramNewSlidingTabLock;
    this.tabLock = null;
  }

  AutoScrollRunnable(SlidingTabLock paramSlidingTabLock)
  {
    this.lock = null;
    this.tabLock = paramSlidingTabLock;
  }

  @Override
  public final void run()
  {
    if (this.tabLock != null)
    {
      // Same steps on SlidingTabLock, whose counter is settleCounter.
      this.tabLock.settleCounter = (400 + this.tabLock.settleCounter);
      this.tabLock.lockView.setProgressLevel(this.tabLock.settleCounter);
      this.tabLock.handler.postDelayed(this, 1L);
      if (this.tabLock.settleCounter >= 9970)
      {
        this.tabLock.handler.removeCallbacks(this);
        this.tabLock.lockView.notifyUnlock();
      }
      return;
    }
    // Adds 400 on each 1 ms tick; the repost made first is removed once the distance reaches 9970.
    this.lock.dragDistance = (400 + this.lock.dragDistance);
    this.lock.lockView.setProgress(this.lock.dragDistance);
    this.lock.handler.postDelayed(this, 1L);
    if (this.lock.dragDistance >= 9970)
    {
      this.lock.handler.removeCallbacks(this);
      this.lock.lockView.triggerUnlock();
    }
  }
}
