/*
 * Holds a notification row's action, avatar, content, date and time views for NotificationAdapter.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder
{
  TextView action;
  ImageView avatar;
  final NotificationAdapter adapter;
  TextView content;
  TextView dateText;
  TextView timeText;
  
  NotificationViewHolder(NotificationAdapter adapter)
  {
    this.adapter = adapter;
  }
}
