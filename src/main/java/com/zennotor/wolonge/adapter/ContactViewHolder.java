/*
 * Keeps the views of one ContactsAdapter row so getView finds them only when the row is inflated;
 * typeView stays null in rows of type 0 and 1.
 */
package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class ContactViewHolder
{
    CircleImageView avatarView;
    TextView        nameView;
    public TextView messageView;
    TextView        infoView;
    TextView        actionView;
    final ContactsAdapter adapter;
    public TextView typeView;
    
    ContactViewHolder(final ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }
}
