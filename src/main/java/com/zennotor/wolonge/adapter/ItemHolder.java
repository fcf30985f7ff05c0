package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评分列表项的控件缓存
 */
public final class ItemHolder {

	/**
	 * 名称
	 */
	TextView titleView;

	/**
	 * 头像
	 */
	ImageView avatar;
	
	/**
	 * 星级
	 */
	RatingBar ratingBar;
	
	/**
	 * 分数
	 */
	TextView scoreView;
	
}
