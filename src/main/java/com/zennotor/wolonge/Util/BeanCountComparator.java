/*
 * Orders TriStringBean objects by their second string read as an int, largest first.
 */
package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.TriStringBean;

import java.util.Comparator;

final class BeanCountComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    TriStringBean bean1 = (TriStringBean)lhs;
    TriStringBean bean2 = (TriStringBean)rhs;
    // Both second values must parse as ints, or NumberFormatException is thrown.
    int first = Integer.parseInt(bean1.getSecond());
    return Integer.parseInt(bean2.getSecond()) - first;
  }
}
