/*
 * Lists contacts as TriStringBean rows, each with a uid in getFirst(), a kind code in getSecond()
 * and a text in getThird(), and looks up PersonalInfoBean data by uid in personMap. uidSet mirrors
 * the uids in items so addItems can tell replacements from new rows. putPersons fills personMap
 * separately, so a row can render before its person is known. getItemViewType turns the kind code
 * and remark into one of four layouts, and getView binds name, avatar and company plus
 * kind-specific text and click listeners.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.activity.ContractsInAppActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.TriStringBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ContactsAdapter extends BaseAdapter implements ResultCallback {
    public Context               context;
    /**
     * Holds every uid currently in items; kept in step by the constructor and addItems.
     */
    HashSet                      uidSet;
    private ImageLoader          imageLoader;
    private DisplayImageOptions  displayOptions;
    private LayoutInflater       inflater;
    /**
     * Maps uid to PersonalInfoBean; rows whose uid has no entry render blank.
     */
    private Map                  personMap;
    private int                  avatarSize;
    
    private List                 items;
    
    public ContactsAdapter(final Context ctx, final ArrayList list) {
        this.uidSet = new HashSet();
        this.context = ctx;
        this.items = list;
        // Every element of the given list must be a TriStringBean, since each is cast to read its
        // uid.
        for (final TriStringBean person : (List<TriStringBean>) this.items) {
            this.uidSet.add(person.getFirst());
        }
        this.inflater = LayoutInflater.from(this.context);
        this.personMap = new HashMap();
        this.imageLoader = ((AfterworkApplication)this.context.getApplicationContext()).getImageLoader();
        this.displayOptions = AppUtils.getDisplayOptions();
        this.avatarSize = AppUtils.dip2px(this.context, 50.0f);
    }
    
    public final List getItems() {
        return this.items;
    }
    
    @Override
    public final void onObject(final int pos, final Object info) {
    }
    
    /**
     * uid must already be a key in personMap and context must be a ContractsInAppActivity. The
     * refresh lets getItemViewType move a kind "1" row to the remark layout once the remark is
     * non-null.
     */
    public final void updateRemark(final String uid, final String remark) {
        ((PersonalInfoBean) this.personMap.get(uid)).setRemarkName(remark);
        ((ContractsInAppActivity) this.context).addContact((PersonalInfoBean) this.personMap.get(uid));
        this.notifyDataSetChanged();
    }
    
    public final void addItems(final List list) {
        if (list != null) {
            for (final TriStringBean item : (List<TriStringBean>) list) {
                // A known uid replaces the first row with the same uid in place, so the row count
                // does not grow; null entries are skipped.
                if (item != null && this.uidSet.contains(item.getFirst())) {
                    for (int index = 0; index < this.items.size(); ++index) {
                        if (item.getFirst().equals(((TriStringBean) this.items.get(index)).getFirst())) {
                            this.items.set(index, item);
                            break;
                        }
                    }
                }
                else if (item != null) {
                    // A new uid is appended and recorded, so a later copy of it in the same list
                    // replaces this row. Example: items [a] plus [b, a', b'] gives [a', b'] before
                    // sorting.
                    this.items.add(item);
                    this.uidSet.add(item.getFirst());
                }
            }
            // Runs whenever list is non-null, even if empty, and reorders the whole list, not just
            // the new rows.
            AppUtils.sortFriends(this.items);
        }
    }
    
    public final void putPersons(final Map map) {
        if (map != null) {
            // A uid already present has its person overwritten; a null map is ignored.
            this.personMap.putAll(map);
        }
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(final int pos) {
        return this.items.get(pos);
    }
    
    @Override
    public final long getItemId(final int pos) {
        return pos;
    }
    
    @Override
    public final int getItemViewType(final int position) {
        // Kind "2" gives type 1, kind "3" and any other kind give type 0, and kind "1" gives type
        // 3 when its person has a remark name, else type 2, also when the person is not loaded
        // yet.
        final TriStringBean item = (TriStringBean)this.getItem(position);
        int type;
        if ("2".equals(item.getSecond())) {
            type = 1;
        }
        else if ("3".equals(item.getSecond())) {
            type = 0;
        }
        else if ("1".equals(item.getSecond())) {
            final PersonalInfoBean person = (PersonalInfoBean)this.personMap.get(item.getFirst());
            if (person != null && person.getRemarkName() != null) {
                type = 3;
            }
            else {
                type = 2;
            }
        }
        else {
            type = 0;
        }
        return type;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Every type getItemViewType returns, 0 through 3, must stay below this count.
        return 4;
    }
    
    @Override
    public final View getView(final int pos, View convertView, final ViewGroup parent) {
        final TriStringBean item = (TriStringBean)this.getItem(pos);
        final PersonalInfoBean person = (PersonalInfoBean)this.personMap.get(item.getFirst());
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            // Only types 2 and 3 set typeView, and kind "1" rows always get one of those types, so
            // the kind "1" branch below can use typeView; ListView recycles a row only into the
            // same type.
            switch (this.getItemViewType(pos)) {
                case 0:
                    // Inflated with no parent, so the root's XML layout parameters are not
                    // resolved against the list.
                    convertView = this.inflater.inflate(R.layout.list_item_contact_1, null);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.list_item_contact_4, null);
                    break;
                case 2:
                    convertView = this.inflater.inflate(R.layout.list_item_contact_2, null);
                    holder.typeView = (TextView) convertView.findViewById(R.id.lkc_3);
                    break;
                case 3:
                    convertView = this.inflater.inflate(R.layout.list_item_contact_3, null);
                    holder.typeView = (TextView) convertView.findViewById(R.id.lkc_4);
                    break;
            }
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.lkc_1);
            holder.nameView = (TextView) convertView.findViewById(R.id.lkc_2);
            holder.messageView = (TextView) convertView.findViewById(R.id.lk_36);
            holder.infoView = (TextView) convertView.findViewById(R.id.lk_2);
            holder.actionView = (TextView) convertView.findViewById(R.id.lkc_5);
            convertView.setTag(holder);
        }
        else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        if (person != null) {
            holder.nameView.setText(person.getNickName());
            // Builds the thumbnail URL from getAvatarUrl(). For example, with a 150px avatar (50dp at
            // 3x density) it appends "?imageView/1/w/150/h/150".
            this.imageLoader.displayImage(person.getAvatarUrl() + "?imageView/1/w/" + this.avatarSize + "/h/" + this.avatarSize, holder.avatarView, this.displayOptions);
            // A sex value of "0" selects the male background. Any other value, including null,
            // selects the female one.
            holder.avatarView.setBackgroundResource(("0".equals(person.getSex()))
                    ? R.drawable.bg_person_male
                    : R.drawable.bg_person_female);
            holder.messageView.setText(person.getCompany());
            holder.messageView.setSelected(true);
        }
        else {
            // With no person loaded, name, avatar, background and company are cleared so a
            // recycled row shows nothing from its previous item.
            holder.nameView.setText("");
            this.imageLoader.displayImage(null, holder.avatarView, this.displayOptions);
            holder.avatarView.setBackgroundResource(0);
            holder.messageView.setText("");
        }
        if ("1".equals(item.getSecond())) {
            if (person != null && person.getRemarkName() != null) {
                // Clearing the action listener drops any listener a recycled row kept from an
                // earlier item.
                holder.actionView.setOnClickListener((View.OnClickListener)null);
                holder.typeView.setText((CharSequence)person.getRemarkName());
                holder.infoView.setText("手机通讯录好友：" + item.getThird());
            }
            else {
                holder.infoView.setText("手机通讯录好友：" + item.getThird());
                holder.actionView.setOnClickListener((View.OnClickListener)null);
                // person may be null here; the listener then ignores the click.
                holder.typeView.setOnClickListener((View.OnClickListener)new ChangeNameClickListener(this, person));
            }
        }
        else if ("2".equals(item.getSecond())) {
            holder.infoView.setText("手机通讯录好友：" + item.getThird());
            holder.actionView.setOnClickListener((View.OnClickListener)null);
        }
        else if ("3".equals(item.getSecond())) {
            // This button opens the friend check screen for a result; with no person loaded the
            // click does nothing.
            holder.actionView.setText((CharSequence)"添加");
            holder.infoView.setText("手机通讯录好友：" + item.getThird());
            holder.actionView.setOnClickListener((View.OnClickListener)new CheckFriendClickListener(this, person));
        }
        return convertView;
    }
}
