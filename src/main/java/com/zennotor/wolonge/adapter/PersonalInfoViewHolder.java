package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 显示用户个人信息
 * 
 */
final class PersonalInfoViewHolder {

	/**
	 * 用户头像
	 */
	CircleImageView avatarImage;
	/**
	 * 用户名
	 */
	TextView nameText;
	/**
	 * 专业
	 */
	TextView contentText;
	/**
	 * 时间
	 */
	TextView timeText;

}
