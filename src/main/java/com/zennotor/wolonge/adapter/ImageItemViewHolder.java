/*
 * Holds a SessionInfo row's icon, title and subtitle for ImageItemAdapter.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageItemViewHolder
{
  final ImageItemAdapter adapter;
  ImageView icon;
  TextView subtitle;
  TextView title;
  
  ImageItemViewHolder(ImageItemAdapter adapter)
  {
    this.adapter = adapter;
  }
}
