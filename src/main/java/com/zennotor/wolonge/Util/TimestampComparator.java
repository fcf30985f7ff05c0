package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.PhotoItem;

import java.util.Comparator;

/**
 * addTime values must parse as longs. The larger value sorts first.
 */
final class TimestampComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    PhotoItem item1 = (PhotoItem)lhs;
    PhotoItem item2 = (PhotoItem)rhs;
    long first = Long.parseLong(item1.getAddTime());
    long second = Long.parseLong(item2.getAddTime());
    return first < second ? 1 : (first > second ? -1 : 0);
  }
}
