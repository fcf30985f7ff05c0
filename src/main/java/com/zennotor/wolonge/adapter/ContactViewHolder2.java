/*
 * Holds one row's views for ContactsAdapter2: headerText for section rows, and the other five
 * fields for contact rows.
 */
package com.zennotor.wolonge.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactViewHolder2
{
  public CircleImageView avatarImage;
  public CheckBox checkBox;
  TextView extraText;
  public TextView headerText;
  TextView nameText;
  TextView subtitleText;
}
