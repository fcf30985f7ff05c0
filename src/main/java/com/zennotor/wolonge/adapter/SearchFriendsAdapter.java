/*
 * Shows people found by search together with their friend state. The current user's uid is read
 * from preferences once, at construction, and disables the add button on that user's own row. A
 * tap on add goes to AddFriendClickListener, and markRequested later marks that person as pending
 * and redraws the list.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.widget.FButton;

import java.util.Iterator;
import java.util.List;

/**
 * Search result rows: avatar, name, detail, and either an add button or a status text chosen by
 * getFriendState().
 */
public final class SearchFriendsAdapter
  extends BaseAdapter
{
  Context context;
  private int avatarSize;
  private String currentUid;
  private ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  private LayoutInflater inflater;
  private List items;
  private SharedPreferences preferences;
  
  public SearchFriendsAdapter(List items, Context context)
  {
    this.items = items;
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.imageOptions = AppUtils.getAvatarOptions();
    this.imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
    // Mode 0 is MODE_PRIVATE. The uid is read once, so a later change is seen only by a new
    // adapter.
    this.preferences = this.context.getSharedPreferences("pre_user_info", 0);
    this.currentUid = this.preferences.getString("uid", "");
    this.avatarSize = AppUtils.dip2px(this.context, 50.0F);
  }
  
  private PersonalInfoBean getBean(int position)
  {
    // items must hold PersonalInfoBean entries, or this cast fails.
    return (PersonalInfoBean)this.items.get(position);
  }
  
  public final void clear()
  {
    // This empties the caller's list and does not redraw; callers refresh afterwards.
    this.items.clear();
  }
  
  /**
   * Only the first bean whose getUid() equals uid is set to "2", which getView shows as "待通过"
   * with the button hidden. A null or unmatched uid changes nothing but still refreshes.
   */
  public final void markRequested(String uid)
  {
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      PersonalInfoBean bean = (PersonalInfoBean)iterator.next();
      if ((uid != null) && (uid.equals(bean.getUid())))
      {
        bean.setFriendState("2");
        break;
      }
    }
    notifyDataSetChanged();
  }
  
  public final void addItems(List list)
  {
    // The list is added to in place without notifyDataSetChanged.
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
    return getBean(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PersonalInfoBean bean = getBean(position);
    FriendViewHolder2 holder;
    if (convertView == null)
    {
      holder = new FriendViewHolder2();
      convertView = this.inflater.inflate(R.layout.item_search_friend, null);
      holder.avatarImage = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
      holder.nameText = ((TextView)convertView.findViewById(R.id.tv_message_username));
      holder.detailText = ((TextView)convertView.findViewById(R.id.tv_pos));
      holder.actionButton = ((FButton)convertView.findViewById(R.id.btn_search_friend_action));
      holder.statusText = ((TextView)convertView.findViewById(R.id.tv_search_friend_status));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FriendViewHolder2)convertView.getTag();
    }
    // A null entry leaves a recycled view showing its previous row.
    if (bean != null)
    {
      this.imageLoader.displayImage(bean.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, holder.avatarImage, this.imageOptions);
      holder.avatarImage.setBackgroundResource("1".equals(bean.getSex()) ? R.drawable.avatar_ring_male : R.drawable.avatar_ring_female);
      holder.nameText.setText(bean.getNickName());
      holder.detailText.setText(bean.getCompany());
      // State "3" shows the add button. "1" shows "已经添加". Any other value, null included, shows
      // "待通过".
      if ("3".equals(bean.getFriendState()))
      {
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.GONE);
      }
      else
      {
        holder.actionButton.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText("1".equals(bean.getFriendState()) ? "已经添加" : "待通过");
      }
      // the current user cannot add himself; recycled rows are re-enabled for everyone else
      holder.actionButton.setEnabled(!this.currentUid.equals(bean.getUid()));
      // The listener is rebound on each bind so a recycled button adds the person now shown.
      holder.actionButton.setOnClickListener(new AddFriendClickListener(this, bean));
    }
    return convertView;
  }
}
