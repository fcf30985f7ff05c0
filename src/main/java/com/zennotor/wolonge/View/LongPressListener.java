/*
 * On a long click, if the lock's horizontal scroll is within 14 px of zero, sets intercepting and
 * posts longPressTask after 1 ms. Returning false leaves the click unconsumed.
 */
package com.zennotor.wolonge.View;

import android.view.View;

final class LongPressListener
  implements View.OnLongClickListener
{
  final NewSlidingTabLock lock;

  LongPressListener(NewSlidingTabLock lock)
  {
    this.lock = lock;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    if (Math.abs(this.lock.getScrollX()) <= 14)
    {
      NewSlidingTabLock tabLock = this.lock;
      tabLock.intercepting = true;
      tabLock.handler.postDelayed(this.lock.longPressTask, 1L);
    }
    return false;
  }
}
