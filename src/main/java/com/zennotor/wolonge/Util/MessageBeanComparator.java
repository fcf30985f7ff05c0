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
  public final int compare(Object paramObject1, Object paramObject2)
  {
    MessageBean mb1 = (MessageBean)paramObject1;
    MessageBean mb2 = (MessageBean)paramObject2;
    if ("id".equals(mb1.getFeedId()))
      return -1;
    if ("id".equals(mb2.getFeedId()))
      return 1;

    long first = Long.parseLong(mb1.getAddTime());
    return Long.compare(Long.parseLong(mb2.getAddTime()), first);
  }
}
