/*
 * Holds the views of one row built for MessageAdapter5, so that they are looked up once and reused
 * through the row's tag. Nothing in this class fills or reads the view fields.
 */
package com.zennotor.wolonge.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotor.wolonge.View.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 
 * 说说各组件配置类
 * 
 */
final class ProfileViewHolder {
    public TextView nameView;
    public ImageView avatarView;
    public RelativeLayout headerLayout;
    public Button actionButton;
    TextView titleView;
    TextView subtitleView;
    CircleImageView circleAvatarView;
    ImageView genderView;
    TextView verifiedView, followersView;
    TextView descriptionView;
    TextView locationView;
    TextView statusCountView;
    TextView weiboCountView;
    TextView followingView;
    ImageView arrowView;
    ImageView levelView;
    FlowLayout tagLayout;
    LinearLayout tagContainer;
    GifImageView loadingGifView;
    ImageView iconView;
    LinearLayout footerLayout;
    /**
     * The constructor sets only this link to the creating adapter. Every view field stays null
     * until it is assigned.
     */
    final MessageAdapter5 host;

    ProfileViewHolder(MessageAdapter5 wheelScrollListener) {
        host = wheelScrollListener;
    }
}
