/*
 * Caches the views of one MessageAdapter2 row: a header with avatar, name, tag, time and reply, a
 * body with title, content, extra text, count and GIF, and image and tag layouts. It also covers
 * footer controls for likes, comments, favorite and selection. Each holder keeps a reference to
 * the adapter that created it.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.View.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

final class ViewHolder {
	/**
	 * Set once at construction; the row's tag keeps this adapter reachable as long as the view
	 * holds the holder.
	 */
	final MessageAdapter2 owner;

	LinearLayout container;

	public RelativeLayout headerLayout;
	ImageView avatarImage;
	TextView nameText;
	TextView tagText;
	TextView timeText;
	TextView replyText;
	ImageView thumbImage;

	TextView titleText;
	TextView contentText;
	TextView extraText;
	TextView countText;
	GifImageView gifImage;

	LinearLayout footerLayout;

	ViewHolder(MessageAdapter2 owner) {
		this.owner = owner;
	}

	public CheckBox selectBox;
	public LinearLayout imageLayout;
	public View itemRoot;
	public TextView dateText;
	LinearLayout bottomLayout;
	public Button actionButton;
	public TextView locationText;
	public TextView likeCountText;
	public ImageView likeIcon;
	TextView commentCountText;
	ImageView commentIcon;
	CheckBox favoriteBox;
	FlowLayout tagLayout;
	CircleImageView userAvatar;
	TextView moreText;
}
