package com.zennotor.wolonge.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.View.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Caches the views of one feed row so FeedMessageAdapter can rebind them without looking them up
 * again. The owner field ties the holder to the adapter that made it. Fields stay null until the
 * adapter assigns them.
 */
final class ViewHolder2 {
    TextView ageView;
    public ImageView avatarView;
    TextView companyView;
    TextView contentView;
    TextView countView;
    public Button followButton;
    TextView nameView;
    public TextView titleView;
    FlowLayout imageGrid;
    public LinearLayout root;
    LinearLayout replyLayout;
    LinearLayout footerLayout;
    LinearLayout bottomLayout;
    public RelativeLayout headerLayout;
    ImageView commentIcon;
    ImageView moreIcon;
    ImageView likeIcon;
    GifImageView gifView;
    TextView timeView;
    TextView distanceView;
    CheckBox checkBox;
    TextView positionView;
    TextView salaryView;
    CircleImageView userAvatar;
    final FeedMessageAdapter owner;

    ViewHolder2(final FeedMessageAdapter adapter) {
        owner = adapter;
    }
}
