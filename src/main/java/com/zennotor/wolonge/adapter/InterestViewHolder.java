/*
 * Holds the views of one MessageAdapter row, found once when the row is inflated. These include
 * the avatar, name and status icons, height, age, city, education, job and income texts, the
 * selection and follow checkboxes, a GIF-capable photo, and the action areas. Any field the
 * filling code does not assign stays null.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

final class InterestViewHolder {

	InterestViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	final MessageAdapter adapter;

	public LinearLayout firstRow;
	public LinearLayout secondRow;
	public CircleImageView avatar;
	public TextView nameText;
	public ImageView statusIcon;
	public ImageView badgeIcon;
	TextView heightText;
	TextView ageText;
	TextView cityText;
	public RelativeLayout actionArea;
	public TextView titleText;
	public TextView subtitleText;
	public CheckBox selectBox;
	public View divider;

	public CheckBox followBox;

	TextView educationText;
	TextView jobText;
	TextView incomeText;

	ImageView photoIcon;

	/**
	 * likeText and replyText are kept as fields but marked unused for the compiler.
	 */
	@SuppressWarnings("unused")
	TextView likeText;
	@SuppressWarnings("unused")
	TextView replyText;
	TextView timeText;

	/**
	 * A GifImageView can show animated GIFs as well as still images.
	 */
	GifImageView gifPhoto;
	RelativeLayout actionLayout;
	public LinearLayout footer;

}
