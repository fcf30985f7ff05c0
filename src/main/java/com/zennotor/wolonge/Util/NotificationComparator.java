package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.PhotoItem;

import java.util.Comparator;

/**
 * Ranks by type held in date: newFollow, newFriends, newFollowFromNewFriends, passFollow. Two
 * different unlisted types compare equal.
 */
final class NotificationComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = -1;
    PhotoItem pi1 = (PhotoItem)paramObject1;
    PhotoItem pi2 = (PhotoItem)paramObject2;
    // same type: newest first; otherwise the types are ranked in this order
    if (pi1.getDate().equals(pi2.getDate())) {
      // The caption must parse as a long here.
      long first = Long.parseLong(pi1.getCaption());
      long second = Long.parseLong(pi2.getCaption());
      i = second > first ? 1 : (second < first ? -1 : 0);
    }
    else if (!"newFollow".equals(pi1.getDate())) {
      if ("newFollow".equals(pi2.getDate())) {
        i = 1;
      }
      else if (!"newFriends".equals(pi1.getDate())) {
        if ("newFriends".equals(pi2.getDate())) {
          i = 1;
        }
        else if (!"newFollowFromNewFriends".equals(pi1.getDate())) {
          if ("newFollowFromNewFriends".equals(pi2.getDate())) {
            i = 1;
          }
          else if (!"passFollow".equals(pi1.getDate())) {
            i = "passFollow".equals(pi2.getDate()) ? 1 : 0;
          }
        }
      }
    }
    return i;
  }
}
