package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.TriStringBean;

import java.util.Comparator;

/**
 * The second field must parse as an int. The larger count sorts first.
 */
final class BeanCountComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    TriStringBean tsb1 = (TriStringBean)paramObject1;
    TriStringBean tsb2 = (TriStringBean)paramObject2;
    int first = Integer.parseInt(tsb1.getSecond());
    return Integer.parseInt(tsb2.getSecond()) - first;
  }
}
