package com.zennotor.wolonge.Util;

import com.zennotor.wolonge.bean.PhotoItem;

import java.util.Comparator;

/**
 * Ranks by notifyType: newFollow, newFriends, newFollowFromNewFriends, passFollow. Two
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
    if (firstItem.getNotifyType().equals(secondItem.getNotifyType())) {
      // The addTime must parse as a long here.
      long first = Long.parseLong(firstItem.getAddTime());
      long second = Long.parseLong(secondItem.getAddTime());
      i = second > first ? 1 : (second < first ? -1 : 0);
    }
    else if (!"newFollow".equals(firstItem.getNotifyType())) {
      if ("newFollow".equals(secondItem.getNotifyType())) {
        i = 1;
      }
      else if (!"newFriends".equals(firstItem.getNotifyType())) {
        if ("newFriends".equals(secondItem.getNotifyType())) {
          i = 1;
        }
        else if (!"newFollowFromNewFriends".equals(firstItem.getNotifyType())) {
          if ("newFollowFromNewFriends".equals(secondItem.getNotifyType())) {
            i = 1;
          }
          else if (!"passFollow".equals(firstItem.getNotifyType())) {
            i = "passFollow".equals(secondItem.getNotifyType()) ? 1 : 0;
          }
        }
      }
    }
    return i;
  }
}
