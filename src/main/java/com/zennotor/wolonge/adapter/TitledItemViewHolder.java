/*
 * Holds a place row's title, subtitle and check icon for TitledItemAdapter.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class TitledItemViewHolder
{
  final TitledItemAdapter adapter;
  public ImageView checkIcon;
  TextView subtitle;
  public TextView title;
  
  public TitledItemViewHolder(TitledItemAdapter adapter)
  {
    this.adapter = adapter;
  }
}
