/*
 * Caches one friend-request row's views. Only view types 4 and 5 set remarkView.
 */
package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class FriendViewHolder{
	CircleImageView avatar;
	TextView nameView;
	public TextView descView;
	TextView reasonView;
	public TextView remarkView;
	TextView actionButton;

	
}
