package com.zennotor.wolonge.View;

/**
 * Long-press auto-fill of SlidingTabLock's track: adds 400 to settleCounter on each 1 ms tick and
 * unlocks once it reaches 9970. A release cancels it (SlidingTabLock.onTouch).
 */
final class ResetRunnable
  implements Runnable
{
  final SlidingTabLock lock;

  ResetRunnable(SlidingTabLock paramSlidingTabLock)
  {
    this.lock = paramSlidingTabLock;
  }

  @Override
  public final void run()
  {
    this.lock.settleCounter = (400 + this.lock.settleCounter);
    this.lock.lockView.setProgressLevel(this.lock.settleCounter);
    this.lock.handler.postDelayed(this, 1L);
    if (this.lock.settleCounter >= 9970)
    {
      this.lock.handler.removeCallbacks(this);
      this.lock.lockView.notifyUnlock();
    }
  }
}
