/*
 * Holds the views of one ListItemAdapter row. They are found once at inflation and then reused
 * through the row's tag.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *
 * 列表主要组件
 *
 */
final class ListItemViewHolder {
    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    LinearLayout tagLayout;

	final ListItemAdapter SearchAdapter;

	ListItemViewHolder(ListItemAdapter searchAdapter) {
		SearchAdapter = searchAdapter;
	}
}
