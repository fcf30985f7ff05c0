package com.zennotor.wolonge.View;

import android.view.View;

/**
 * Long press on SlidingTabLock's thumb: while the thumb is within 14 px of its start, marks the
 * lock as auto-filling and starts its resetRunnable.
 */
final class LongClickUnlockListener
  implements View.OnLongClickListener
{
  final SlidingTabLock lock;

  LongClickUnlockListener(SlidingTabLock lock)
  {
    this.lock = lock;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    if (Math.abs(this.lock.getScrollX()) <= 14)
    {
      this.lock.unlocked = true;
      this.lock.handler.postDelayed(this.lock.resetRunnable, 1L);
    }
    // Returning false leaves the long click unconsumed.
    return false;
  }
}
