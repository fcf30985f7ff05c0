package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.PhotoItem;

import java.util.Comparator;

/**
 * Captions must parse as longs. The larger value sorts first.
 */
final class TimestampComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    PhotoItem pi1 = (PhotoItem)paramObject1;
    PhotoItem pi2 = (PhotoItem)paramObject2;
    long first = Long.parseLong(pi1.getCaption());
    long second = Long.parseLong(pi2.getCaption());
    return first < second ? 1 : (first > second ? -1 : 0);
  }
}
