package com.zennotor.wolonge.View;

import android.view.View;

final class LongPressListener
  implements View.OnLongClickListener
{
  final NewSlidingTabLock lock;

  LongPressListener(NewSlidingTabLock paramNewSlidingTabLock)
  {
    this.lock = paramNewSlidingTabLock;
  }

  @Override
  public final boolean onLongClick(View paramView)
  {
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
