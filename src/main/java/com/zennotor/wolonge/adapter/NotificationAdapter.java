/*
 * Shows PhotoMeta entries as notifications. The caption picks the layout: "regDone" gets a fixed
 * welcome text, and "stimulate" with a URL names a user found in userBeans. getSize() is read as a
 * timestamp and split into date and time texts. userBeans is filled separately through
 * putUserBeans and grows across calls.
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

import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoMeta;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Both formats use the default locale and time zone; dateFormat output gets a trailing space
   * before the time.
   */
  private SimpleDateFormat dateFormat;
  private List items;
  private LayoutInflater inflater;
  private SimpleDateFormat timeFormat;
  /**
   * Keyed by the value stimulate rows return from getUrl(). clear() leaves it untouched.
   */
  private Map userBeans;
  
  public NotificationAdapter(Context context, List items)
  {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    this.timeFormat = new SimpleDateFormat("HH:mm");
    this.userBeans = new HashMap();
  }
  
  public final void clear()
  {
    this.items.clear();
  }
  
  public final void addItems(List list)
  {
    this.items.addAll(list);
  }
  
  public final void putUserBeans(Map map)
  {
    // A null map is ignored; for a key already present, putAll keeps the newer bean.
    if (map == null) {
      return;
    }
    this.userBeans.putAll(map);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Every entry must be a PhotoMeta, or this cast fails.
    PhotoMeta item = (PhotoMeta)getItem(position);
    NotificationViewHolder holder;
    if (convertView == null)
    {
      holder = new NotificationViewHolder(this);
      convertView = this.inflater.inflate(R.layout.item_notification, null);
      holder.dateText = ((TextView)convertView.findViewById(R.id.tv_message_date));
      holder.content = ((TextView)convertView.findViewById(R.id.tv_notice_content));
      holder.timeText = ((TextView)convertView.findViewById(R.id.tv_time_quit_work));
      holder.action = ((TextView)convertView.findViewById(R.id.tv_notice_action));
      holder.avatar = ((ImageView)convertView.findViewById(R.id.message_avatar));
      convertView.setTag(holder);
    }
    else
    {
      holder = (NotificationViewHolder)convertView.getTag();
    }
    // The welcome row ignores userBeans and the owner type.
    if ("regDone".equals(item.getCaption()))
    {
      holder.action.setText("下班啦");
      holder.avatar.setImageResource(R.drawable.notice_default_avatar);
      holder.content.setText("欢迎加入下班啦大家族！");
      try
      {
        // the timestamp is given in seconds
        long time = Long.parseLong(item.getSize()) * 1000L;
        // Example: a size of "90" becomes 90000 ms.
        holder.dateText.setText(this.dateFormat.format(new Date(time)) + " ");
        holder.timeText.setText(this.timeFormat.format(new Date(time)));
      }
      catch (Exception exception)
      {
        // Long.parseLong throws NumberFormatException for null or non-numeric text, so such rows
        // show the current time.
        holder.dateText.setText(this.dateFormat.format(new Date()) + " ");
        holder.timeText.setText(this.timeFormat.format(new Date()));
      }
    }
    else
    {
      // "stimulate" rows with a URL show the user found in userBeans under getUrl(), falling back
      // to getNickName() when getRemarkName() is null. With no match, the action text is cleared.
      if ((item != null) && (item.getUrl() != null) && ("stimulate".equals(item.getCaption())))
      {
        PersonalInfoBean bean = (PersonalInfoBean)this.userBeans.get(item.getUrl());
        if (bean != null)
        {
          String name = bean.getRemarkName();
          String displayName = name == null ? bean.getNickName() : name;
          holder.action.setText(displayName);
        }
        else
        {
          holder.action.setText("");
        }
      }
      else
      {
        // Rows with any other caption, or with no URL, use the fixed action text.
        holder.action.setText("下班啦");
      }
      // Every row gets the same default avatar, so a recycled view never keeps another image.
      holder.avatar.setImageResource(R.drawable.notice_default_avatar);
      try
      {
        long time = Long.parseLong(item.getSize()) * 1000L;
        holder.dateText.setText(this.dateFormat.format(new Date(time)) + " ");
        holder.timeText.setText(this.timeFormat.format(new Date(time)));
      }
      catch (Exception exception)
      {
        holder.dateText.setText(this.dateFormat.format(new Date()) + " ");
        holder.timeText.setText(this.timeFormat.format(new Date()));
      }
      // Content is set only when present; otherwise it is cleared.
      if ((item != null) && (item.getOwner() != null) && (item.getOwner().getType() != null)) {
        holder.content.setText(item.getOwner().getType());
      } else {
        holder.content.setText("");
      }
    }
    return convertView;
  }
}
