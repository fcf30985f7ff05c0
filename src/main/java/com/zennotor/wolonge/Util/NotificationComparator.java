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
  public final int compare(Object lhs, Object rhs)
  {
    int i = -1;
    PhotoItem firstItem = (PhotoItem)lhs;
    PhotoItem secondItem = (PhotoItem)rhs;
    // same type: newest first; otherwise the types are ranked in this order
    if (firstItem.getDate().equals(secondItem.getDate())) {
      // The caption must parse as a long here.
      long first = Long.parseLong(firstItem.getCaption());
      long second = Long.parseLong(secondItem.getCaption());
      i = second > first ? 1 : (second < first ? -1 : 0);
    }
    else if (!"newFollow".equals(firstItem.getDate())) {
      if ("newFollow".equals(secondItem.getDate())) {
        i = 1;
      }
      else if (!"newFriends".equals(firstItem.getDate())) {
        if ("newFriends".equals(secondItem.getDate())) {
          i = 1;
        }
        else if (!"newFollowFromNewFriends".equals(firstItem.getDate())) {
          if ("newFollowFromNewFriends".equals(secondItem.getDate())) {
            i = 1;
          }
          else if (!"passFollow".equals(firstItem.getDate())) {
            i = "passFollow".equals(secondItem.getDate()) ? 1 : 0;
          }
        }
      }
    }
    return i;
  }
}
