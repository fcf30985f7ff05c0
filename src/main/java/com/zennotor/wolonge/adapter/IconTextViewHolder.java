/*
 * Holds an IconTextAdapter row's icon and title views.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextViewHolder {

	/**
	 *图片
	 */
	ImageView iconImage;
	/**
	 * 文字内容
	 */
	TextView titleText;


}
