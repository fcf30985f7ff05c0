/*
 * Caches the views of one comment_item2 row. CommentAdapter2 stores it as the row's tag so
 * recycled rows skip the view lookups.
 */
package com.zennotor.wolonge.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class CommentViewHolder3{
	
	CircleImageView avatar;
	TextView nameView;
	TextView contentView;
	TextView timeView;
	RelativeLayout replyLayout;
	RelativeLayout layout;
}
