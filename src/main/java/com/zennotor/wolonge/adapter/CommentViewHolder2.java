/*
 * Holds the views found once in an inflated comment row, so CommentAdapter.getView can reuse them
 * through the row's tag.
 */
package com.zennotor.wolonge.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

final class CommentViewHolder2
{

    CommentViewHolder2(CommentAdapter adapter)
    {
        this.adapter = adapter;
    }

    final CommentAdapter adapter;
    CircleImageView avatar;
    RelativeLayout actionLayout;
    RelativeLayout contentLayout;
    TextView name;
    TextView time;
}
