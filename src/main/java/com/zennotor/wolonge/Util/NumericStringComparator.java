/*
 * Orders numeric strings by their int value, smallest first; strings that are not numbers throw
 * NumberFormatException.
 */
package com.zennotor.wolonge.Util;

import java.util.Comparator;

final class NumericStringComparator
  implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    String firstNumber = (String)first;
    String secondNumber = (String)second;
    // Example: "10" against "9" gives 1, so "9" sorts first, unlike plain string order.
    return Integer.parseInt(firstNumber) - Integer.parseInt(secondNumber);
  }
}
