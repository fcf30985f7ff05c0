/*
 * Filters a list of PersonalInfoBean entries by matching a case-insensitive prefix against each
 * bean's pinyin string. performFiltering returns the matches, or the whole list when the
 * constraint is null or empty. publishResults has an empty body, and the stored listener is not
 * called anywhere in this class.
 */
package com.zennotor.wolonge.Util;

import android.widget.Filter;

import com.zennotor.wolonge.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PersonalInfoFilter
  extends Filter
{
  private List items;
  private PersonalInfoFilterListener listener;
  
  public PersonalInfoFilter(List items, PersonalInfoFilterListener listener)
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
      // Both sides are lower-cased with the default locale, so "Zh" matches a pinyin that starts
      // with "zhang".
      String prefix = constraint.toString().toLowerCase(Locale.getDefault());
      ArrayList matches = new ArrayList();
      synchronized (this)
      {
        for (int i = 0; i < this.items.size(); i++)
        {
          // The match list collects pinyin strings, whereas the empty-constraint branch returns
          // the bean list itself.
          String pinyin = ((PersonalInfoBean) this.items.get(i)).toPinyin();
          if (pinyin.toLowerCase(Locale.getDefault()).startsWith(prefix))
            matches.add(pinyin);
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
        // The stored list object itself is returned as the result.
        results.values = this.items;
      }
    }
    
    return results;
  }
  
  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results){}
}
