package com.zennotor.wolonge.View;

import android.view.View;

/**
 * Long press on a slide-to-unlock thumb: starts the track's auto-fill runnable. Serves
 * NewSlidingTabLock and SlidingTabLock, whichever it was made for.
 */
final class LongPressListener
  implements View.OnLongClickListener
{
  final NewSlidingTabLock lock;
  final SlidingTabLock tabLock;

  LongPressListener(NewSlidingTabLock paramNewSlidingTabLock)
  {
    this.lock = paramNewSlidingTabLock;
    this.tabLock = null;
  }

  LongPressListener(SlidingTabLock paramSlidingTabLock)
  {
    this.lock = null;
    this.tabLock = paramSlidingTabLock;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
    if (this.tabLock != null)
    {
      // Same steps on SlidingTabLock, whose flag is unlocked and whose task is resetRunnable.
      if (Math.abs(this.tabLock.getScrollX()) <= 14)
      {
        this.tabLock.unlocked = true;
        this.tabLock.handler.postDelayed(this.tabLock.resetRunnable, 1L);
      }
      return false;
    }
    // A long press only counts while the scroll is within 14 px either way.
    if (Math.abs(this.lock.getScrollX()) <= 14)
    {
      NewSlidingTabLock localNewSlidingTabLock = this.lock;
      localNewSlidingTabLock.intercepting = true;
      localNewSlidingTabLock.handler.postDelayed(this.lock.longPressTask, 1L);
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
