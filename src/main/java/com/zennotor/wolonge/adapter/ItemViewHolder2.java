/*
 * Caches the time, content and avatar views of one chat row, so MessageListAdapter.getView can
 * reuse them through the row's tag.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class ItemViewHolder2
{
	TextView timeText;
	TextView contentText;
	CircleImageView avatarImage;
	public View timeLayout;
	final MessageListAdapter adapter;
	
	ItemViewHolder2(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
