/*
 * Filters a list of strings down to those that start with the constraint, ignoring case under the
 * default locale. A null or empty constraint returns the whole list, and publishResults has an
 * empty body.
 */
package com.zennotor.wolonge.Util;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StringFilter
  extends Filter
{
  private List items;
  private StringFilterListener listener;
  
  public StringFilter(List items, StringFilterListener listener)
  {
    this.items = items;
    this.listener = listener;
  }
  
  @Override
  protected final FilterResults performFiltering(CharSequence constraint)
  {
    FilterResults results = new FilterResults();
    if ((constraint != null) && (constraint.toString().length() > 0))
    {
      // Example: the constraint "Ab" becomes "ab", which matches "abc" and "ABD" but not "cab".
      String prefix = constraint.toString().toLowerCase(Locale.getDefault());
      ArrayList matches = new ArrayList();
      synchronized (this)
      {
        for (int i = 0; i < this.items.size(); i++)
        {
          // Every item must be a String, or the cast throws ClassCastException.
          String item = (String) this.items.get(i);
          if (item.toLowerCase(Locale.getDefault()).startsWith(prefix))
            matches.add(item);
        }
        results.count = matches.size();
        results.values = matches;
      }
    }
    else
    {
      synchronized (this)
      {
        results.count = this.items.size();
        // The stored list object itself is returned, not a filtered copy.
        results.values = this.items;
      }
    }
    
    return results;
  }
  
  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results){}
}
