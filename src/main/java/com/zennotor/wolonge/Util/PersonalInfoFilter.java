package com.zennotor.wolonge.Util;

import android.widget.Filter;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps items whose pinyin starts with the typed text, ignoring case under the default locale. The
 * results hold pinyin strings, not beans.
 */
public final class PersonalInfoFilter
  extends Filter
{
  private List items;
  private PersonalInfoFilterListener listener;
  
  public PersonalInfoFilter(List paramList, PersonalInfoFilterListener paramPersonalInfoFilterListener)
  {
    this.items = paramList;
    this.listener = paramPersonalInfoFilterListener;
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
          String pinyin = ((PersonalInfoBean) this.items.get(i)).toPinyin();
          if (pinyin.toLowerCase(Locale.getDefault()).startsWith(str))
            localArrayList.add(pinyin);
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
