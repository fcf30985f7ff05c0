package com.zennotor.wolonge.Util;

import java.util.Comparator;

/**
 * Both strings must parse as ints. Sorts in ascending numeric order.
 */
final class NumericStringComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    String str1 = (String)paramObject1;
    String str2 = (String)paramObject2;
    return Integer.parseInt(str1) - Integer.parseInt(str2);
  }
}
