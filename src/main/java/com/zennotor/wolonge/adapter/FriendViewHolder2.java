/*
 * Holds a search result row's views for SearchFriendsAdapter, including the add button and the
 * status text.
 */
package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.widget.FButton;

public final class FriendViewHolder2
{
  FButton actionButton;
  CircleImageView avatarImage;
  TextView detailText;
  TextView nameText;
  TextView statusText;
}
