/*
 * Caches one FeedAdapter row's avatar and text views for reuse.
 */
package com.zennotor.wolonge.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class FeedViewHolder {

	/**
	 * 用户头像
	 */
	CircleImageView avatarImage;

	/**
	 * 内容跟赞
	 */
	TextView contentText;

}
