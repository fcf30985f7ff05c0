package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 通讯录列表项的控件缓存
 */
public final class GroupedPersonalInfoHolder {

	/**
	 * Set only for header rows, where the other fields stay null. Item rows leave this one null.
	 */
	TextView headerView; // 通讯录字母栏

	TextView statusView; // 标题: 名称或注销提示

	TextView nameView; // 通讯录名

	TextView actionView; // 动作按钮

	CircleImageView avatar; // 通讯录头像
}
