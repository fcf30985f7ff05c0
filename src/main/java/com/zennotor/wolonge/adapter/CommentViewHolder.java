/*
 * Caches the item_comment child views for one recycled CommentListAdapter row; it is stored in the
 * row's tag and owner is the adapter that built it.
 */
package com.zennotor.wolonge.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class CommentViewHolder {
	final CommentListAdapter owner;

	CircleImageView avatar;
	TextView nameText;
	TextView actionText;
	TextView contentText;
	TextView sourceText;
	TextView timeText;
	TextView divider;
	LinearLayout container;


	 CommentViewHolder(CommentListAdapter commentlistadapter) {
		owner = commentlistadapter;
		
	}
}
