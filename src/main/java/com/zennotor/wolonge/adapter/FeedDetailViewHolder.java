/*
 * Holds the views for any of FeedDetailAdapter's three layouts in one class, stored in the row
 * tag. Each layout fills only its own subset, so fields of the other layouts stay null.
 */
package com.zennotor.wolonge.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.View.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

final class FeedDetailViewHolder {
	final FeedDetailAdapter owner;
	
	// Header

	CircleImageView headerAvatar;
	TextView headerName;
	TextView headerCaption;
	TextView headerNameText;

	TextView headerTime;
	TextView headerContent;
	TextView headerSummary;
	TextView headerLikeText;
	ImageView typeIcon;
	ImageView contentImage;
	ImageView headerIcon;
	LinearLayout headerClickArea;
	LinearLayout commentBar;
    /**
     * Set only by the B header layout.
     */
    FlowLayout imageGrid;
    CheckBox checkBox;

	// Comment Item

	CircleImageView replyAvatar;
	TextView replyContent;
	TextView replyTime;
	RelativeLayout rowBackground;
	LinearLayout replyRow;

	 FeedDetailViewHolder(FeedDetailAdapter outerClass) {

		owner=outerClass;
	}
}
