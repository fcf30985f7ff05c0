package com.zennotor.wolonge.Util;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps strings that start with the typed text, ignoring case under the default locale. Every item
 * must be a String.
 */
public final class StringFilter
  extends Filter
{
  private List items;
  private StringFilterListener listener;
  
  public StringFilter(List paramList, StringFilterListener paramStringFilterListener)
  {
    this.items = paramList;
    this.listener = paramStringFilterListener;
  }
  
  @Override
  protected final FilterResults performFiltering(CharSequence paramCharSequence)
  {
    FilterResults localFilterResults = new FilterResults();
    if ((paramCharSequence != null) && (paramCharSequence.toString().length() > 0))
    {
      String str = paramCharSequence.toString().toLowerCase(Locale.getDefault());
      ArrayList localArrayList = new ArrayList();
      synchronized (this)
      {
        for (int i = 0; i < this.items.size(); i++)
        {
          String item = (String) this.items.get(i);
          if (item.toLowerCase(Locale.getDefault()).startsWith(str))
            localArrayList.add(item);
        }
        localFilterResults.count = localArrayList.size();
        localFilterResults.values = localArrayList;
      }
    }
    else
    {
      // A null or empty constraint returns the source list itself, not a copy.
      synchronized (this)
      {
        localFilterResults.count = this.items.size();
        localFilterResults.values = this.items;
      }
    }
    
    return localFilterResults;
  }
  
  @Override
  protected final void publishResults(CharSequence paramCharSequence, FilterResults paramFilterResults){}
}
