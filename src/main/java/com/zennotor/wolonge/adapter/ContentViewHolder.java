/*
 * Bundles references to the widgets of one list row together with the MessageAdapter6 that owns
 * it.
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

final class ContentViewHolder
{
	CheckBox checkBox;
	ImageView imageView;
	LinearLayout linearLayout;
	GifImageView gifImage;
	/**
	 * This is the only field set by the constructor. Every view field stays null until code
	 * outside this class assigns it, so it must be filled in before it is read.
	 */
	final MessageAdapter6 fragment;
	
	public LinearLayout actionLayout;
	public RelativeLayout contentLayout;
	
	public View itemView;
	public TextView timeText;
	public ImageView avatarImage;
	public ImageView badgeImage;
	public TextView contentText;
	public TextView nameText;
	public ImageView thumbImage;
	public CheckBox selectCheckBox;
	public Button actionButton;
	TextView titleText;
	TextView subtitleText;
	CircleImageView avatarCircle;
	TextView countText;
	TextView summaryText;
	TextView statusText;
	TextView dateText;
	TextView extraText;
	TextView footerText;
	TextView detailText;
	ImageView iconImage;
	ImageView overlayImage;
	FlowLayout flowLayout;
	
	/**
	 * Plain containers with no behaviour here, filled in like the other view references.
	 */
	LinearLayout leftLayout;
	LinearLayout rightLayout;

	ContentViewHolder(MessageAdapter6 fragment)
	{
		this.fragment = fragment;
	}
}
