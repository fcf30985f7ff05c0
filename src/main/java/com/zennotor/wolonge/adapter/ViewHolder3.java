/*
 * Caches one row's child views, so getView can rebind a recycled row without calling findViewById
 * again. Each view type fills only the fields its layout has: pictureView only for type 1, bubble
 * for types 2 and 3, imagesLayout for 3 and expressionView for 4. The fields a layout lacks stay
 * null for rows of that type.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.View.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

final class ViewHolder3 {

	public RelativeLayout layout;
	private final MessageAdapter4 adapter;
	public LinearLayout avatarContainer;
	public ImageView checkMark;
	public CircleImageView avatar;
	public ImageView locationIcon;
	TextView timeView;
	TextView contentView;
	TextView subtitle;
	TextView countBadge;
	TextView locationText;

	public TextView infoView;

	ImageView pictureView;
	GifImageView expressionView;
	LinearLayout bubble;
	public TextView nickname;
	TextView dateView;
	FlowLayout imagesLayout;

	ViewHolder3(MessageAdapter4 adapter) {
		this.adapter = adapter;
	}
}
