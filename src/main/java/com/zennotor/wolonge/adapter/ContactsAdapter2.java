/*
 * Lists contacts for selection under pinned letter headers. Each bean's toPinyin() string goes
 * into initials, index for index, so positions in beans, initials and headerPositions all refer to
 * the same rows. Section rows and contact rows are told apart by headerPositions. The pinned
 * header state is worked out from the row's section letter and the position of the next header.
 * Checkbox taps are handed to ContactCheckListener, which changes the fragment's selectedFriends
 * map that getView reads back on every bind.
 */
package com.zennotor.wolonge.adapter;

import com.zennotor.wolonge.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.Util.StringFilter;
import com.zennotor.wolonge.Util.StringFilterListener;
import com.zennotor.wolonge.listener.PinnedHeaderAdapter;
import com.zennotor.wolonge.View.PinnedHeaderListView;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.fragment.SelectFriendsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactsAdapter2
  extends BaseAdapter
  implements AbsListView.OnScrollListener, Filterable, PinnedHeaderAdapter
{
  /**
   * Backing list; entry i must match initials entry i.
   */
  List beans;
  SelectFriendsFragment fragment;
  /**
   * Positions of section rows, as Integers.
   */
  ArrayList headerPositions;
  private StringFilterListener filterHelper;
  ArrayList initials = new ArrayList();
  LayoutInflater inflater;
  int nextHeaderPosition = 0;
  /**
   * Set as a side effect of configurePinnedHeader and getPinnedHeaderState, so it holds the
   * section most recently looked up.
   */
  int sectionIndex = 0;
  private int avatarSize;
  
  public ContactsAdapter2(SelectFriendsFragment fragment, ArrayList beans, ArrayList headerPositions, StringFilterListener filterHelper)
  {
    int i = 0;
    while (i < beans.size())
    {
      // Filled in bean order, so getCount and getItem follow the same positions as beans.
      this.initials.add(((PersonalInfoBean)beans.get(i)).toPinyin());
      i += 1;
    }
    this.beans = beans;
    this.fragment = fragment;
    this.headerPositions = headerPositions;
    this.filterHelper = filterHelper;
    this.inflater = (LayoutInflater)this.fragment.getActivity().getSystemService("layout_inflater");
    // The value is appended as both w and h of the avatar URL query. A value of 120 gives
    // "?imageView/1/w/120/h/120".
    this.avatarSize = AppUtils.dip2px(fragment.getActivity(), 60.0F);
  }
  
  // position of the section header whose letter starts the entry at the given position
  private int findSectionIndex(int position)
  {
    // Example: with initials ["A","Anna","B","Bob"], position 3 gives "Bob", then "B", then index
    // 2. A letter with no exact entry of its own gives -1.
    String str = ((String)this.initials.get(position)).toString();
    return this.initials.indexOf(str.substring(0, 1).toUpperCase(Locale.getDefault()));
  }
  
  @Override
  public final boolean areAllItemsEnabled()
  {
    // Header rows are disabled through isEnabled, so not every item is enabled.
    return false;
  }
  
  @Override
  public final void configurePinnedHeader(View header, int position)
  {
    TextView headerText = (TextView)header;
    // The pinned header shows the text of the first entry equal to the row's capital initial.
    this.sectionIndex = findSectionIndex(position);
    headerText.setText((CharSequence)this.initials.get(this.sectionIndex));
  }
  
  @Override
  public final int getCount()
  {
    // After the constructor or setBeans this equals the size of beans.
    return this.initials.size();
  }
  
  @Override
  public final Filter getFilter()
  {
    // Each call builds a new StringFilter over the current initials list.
    return new StringFilter(this.initials, this.filterHelper);
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.initials.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The id comes from the pinyin string, not from the position.
    return ((String)this.initials.get(position)).hashCode();
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    // Type 1 is a section row and 0 is a contact row; the values must stay below
    // getViewTypeCount().
    if (this.headerPositions.contains(Integer.valueOf(position))) {
      return 1;
    }
    return 0;
  }
  
  @Override
  public final int getPinnedHeaderState(int position)
  {
    int state;
    // Returns 0 for an empty list, a negative position or a header row. Otherwise it returns 2
    // when the row sits just above the next section header, and 1 in any other case.
    if ((getCount() != 0) && (position >= 0) && (this.headerPositions.indexOf(Integer.valueOf(position)) == -1))
    {
      this.sectionIndex = findSectionIndex(position);
      int section = this.sectionIndex;
      // section is boxed, so this finds the header list slot that holds that position. Example:
      // with headerPositions [0,2], row 1 has section 0, slot 0, next 2, and row 1 equals 2-1, so
      // the state is 2.
      int index = this.headerPositions.indexOf(section);
      int next;
      if (index + 1 < this.headerPositions.size())
      {
        next = ((Integer)this.headerPositions.get(index + 1)).intValue();
      }
      else
      {
        // In the last section, next is that section's own header. That header lies above every row
        // in the section, so these rows get state 1.
        next = ((Integer)this.headerPositions.get(index)).intValue();
      }
      this.nextHeaderPosition = next;
      state = ((this.nextHeaderPosition != -1) && (position == this.nextHeaderPosition - 1)) ? 2 : 1;
    }
    else
    {
      state = 0;
    }
    return state;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Header rows also read their bean, whose pinyin becomes the header text.
    PersonalInfoBean bean = (PersonalInfoBean)this.beans.get(position);
    ContactViewHolder2 holder;
    if (convertView == null)
    {
      holder = new ContactViewHolder2();
      // ListView recycles views by view type, so a convertView always carries the holder layout of
      // this position's type.
      switch (getItemViewType(position))
      {
      case 0:
        convertView = this.inflater.inflate(R.layout.item_contact_select, null);
        holder.avatarImage = ((CircleImageView)convertView.findViewById(R.id.message_avatar));
        holder.subtitleText = ((TextView)convertView.findViewById(R.id.tv_pos));
        holder.extraText = ((TextView)convertView.findViewById(R.id.tv_contact_extra));
        holder.nameText = ((TextView)convertView.findViewById(R.id.tv_message_username));
        holder.checkBox = ((CheckBox)convertView.findViewById(R.id.friends_selected_freind_checkbox));
        break;
      case 1:
        convertView = this.inflater.inflate(R.layout.item_contact_section, null);
        holder.headerText = ((TextView)convertView.findViewById(R.id.tv_section_header));
        break;
      default:
        break;
      }
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContactViewHolder2)convertView.getTag();
    }
    // Only contact holders have subtitleText set, so a non-null value picks the contact branch.
    if (holder.subtitleText != null)
    {
      holder.subtitleText.setText(bean.getCompany());
      holder.extraText.setVisibility(View.GONE);
      // The remark name wins over the nickname, as in the other friend lists.
      holder.nameText.setText(bean.getRemarkName() == null ? bean.getNickName() : bean.getRemarkName());
      holder.checkBox.setVisibility(View.VISIBLE);
      // The tick is restored from selectedFriends on every bind, because a recycled checkbox keeps
      // its last state.
      if (this.fragment.selectedFriends.containsKey(bean.getUserId())) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }
      ((AfterworkApplication)this.fragment.getActivity().getApplicationContext()).getImageLoader().displayImage(bean.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, holder.avatarImage, AppUtils.getAvatarOptions());
      // The ring is male only for sex "1"; any other value, null included, gets the female ring.
      holder.avatarImage.setBackgroundResource("1".equals(bean.getSex()) ? R.drawable.avatar_ring_male : R.drawable.avatar_ring_female);
      // A new listener is made on each bind, so a tap acts on the bean now shown, not on the one
      // the recycled view first held.
      holder.checkBox.setOnClickListener(new ContactCheckListener(this, bean));
    }
    else
    {
      holder.headerText.setText(bean.toPinyin());
    }
    return convertView;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  @Override
  public final boolean isEnabled(int position)
  {
    // Header rows cannot be clicked or selected.
    return !this.headerPositions.contains(position);
  }
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // The header only follows the scroll in a PinnedHeaderListView; other list types are ignored.
    if ((view instanceof PinnedHeaderListView)) {
      ((PinnedHeaderListView)view).updateHeader(firstVisibleItem);
    }
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {}
  
  /**
   * This rebuilds initials to match the new list. It does not refresh the view or recompute header
   * positions, so callers pair it with setHeaderPositions and notifyDataSetChanged.
   */
  public final void setBeans(ArrayList beans)
  {
    this.beans = beans;
    this.initials.clear();
    int i = 0;
    while (i < beans.size())
    {
      this.initials.add(((PersonalInfoBean)beans.get(i)).toPinyin());
      i += 1;
    }
  }
  
  public final PersonalInfoBean getBean(int position)
  {
    return (PersonalInfoBean)this.beans.get(position);
  }
  
  public final void setHeaderPositions(ArrayList headerPositions)
  {
    this.headerPositions = headerPositions;
  }
}
