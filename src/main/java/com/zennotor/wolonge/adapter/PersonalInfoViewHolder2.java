/*
 * Holds the views of one PersonalInfoAdapter3 row. They are looked up once at inflation and reused
 * through the row's tag.
 */
package com.zennotor.wolonge.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息列表组件
 * 
 */
final class PersonalInfoViewHolder2 {
	TextView contentView;
	TextView dateView;
	TextView timeView;
	TextView nameView;
	CircleImageView avatarView;
    LinearLayout layout;

	final PersonalInfoAdapter3 SearchAdapter;

	PersonalInfoViewHolder2(PersonalInfoAdapter3 searchAdapter) {
		SearchAdapter = searchAdapter;
	}

}
