package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.MessageBean;

import java.util.Comparator;

/**
 * A feedId equal to "id" sorts first. Otherwise addTime values are parsed as longs and the larger
 * one comes first.
 */
final class MessageBeanComparator
  implements Comparator
{
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    MessageBean lhsMessage = (MessageBean)lhs;
    MessageBean rhsMessage = (MessageBean)rhs;
    if ("id".equals(lhsMessage.getFeedId()))
      return -1;
    if ("id".equals(rhsMessage.getFeedId()))
      return 1;

    long first = Long.parseLong(lhsMessage.getAddTime());
    return Long.compare(Long.parseLong(rhsMessage.getAddTime()), first);
  }
}
