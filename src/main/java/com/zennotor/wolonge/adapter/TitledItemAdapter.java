/*
 * Shows PlaceBean entries as a name, an optional address line and a check mark driven by
 * isSelected(). clear and addItems change the caller's list in place without refreshing the view.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.bean.PlaceBean;

import java.util.List;

public final class TitledItemAdapter
  extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List items;
  
  public TitledItemAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  public final void clear()
  {
    this.items.clear();
  }
  
  public final void addItems(List list)
  {
    this.items.addAll(list);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // getView casts the result, so entries must be PlaceBean.
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The position is the id, so ids are not stable across clear and addItems.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PlaceBean place = (PlaceBean)getItem(position);
    TitledItemViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.item_titled_check, null);
      holder = new TitledItemViewHolder(this);
      holder.title = ((TextView)convertView.findViewById(R.id.tv_titled_title));
      holder.subtitle = ((TextView)convertView.findViewById(R.id.tv_titled_subtitle));
      holder.checkIcon = ((ImageView)convertView.findViewById(R.id.iv_item_check));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TitledItemViewHolder)convertView.getTag();
    }
    if (place.getAddress() == null)
    {
      // A null address hides the line. The else branch sets it visible again, because a recycled
      // row may arrive hidden.
      holder.subtitle.setVisibility(View.GONE);
    }
    else
    {
      holder.subtitle.setVisibility(View.VISIBLE);
      holder.subtitle.setText(place.getAddress());
    }
    holder.title.setText(place.getName());
    // 0 is View.VISIBLE and 8 is View.GONE, so an unselected row takes no space for the mark.
    holder.checkIcon.setVisibility(place.isSelected() ? 0 : 8);
    return convertView;
  }
}
