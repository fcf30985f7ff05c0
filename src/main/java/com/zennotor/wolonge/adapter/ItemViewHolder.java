/*
 * Plain container of view references for one row, tied to the MessageAdapter3 given at
 * construction. It holds no logic, so which fields are filled depends entirely on the code that
 * creates it.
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

/**
 * Fields are a mix of public and package-private, and both kinds are reachable from this adapter
 * package.
 */
final class ItemViewHolder {
    public RelativeLayout eventOpenContainer;
    public CheckBox eventCheckBox;
    public TextView messageUsernameView;
    TextView contentView;
    TextView commentCountView;
    public TextView quitTimeView;
    FlowLayout imageContainer;
    ImageView myEventView;
    GifImageView gifView;
    public CheckBox clockCheckBox;
    TextView usernameView;
    TextView distanceView;
    TextView posView;
    TextView onWorkTimeView;
    TextView quitWorkLabel;
    CircleImageView avatarView;
    public LinearLayout avatarContainer;
    public LinearLayout eventItemLayout;
    TextView dateView;
    TextView concernCountView;
    ImageView photoView;
    public Button addConcernButton;
    LinearLayout eventOpenLayout;
    ImageView coverView;
    public View coverEventView;
    /**
     * Fixed at construction; every view field starts null and is assigned from outside this class.
     */
    final MessageAdapter3 owner;

    ItemViewHolder(final MessageAdapter3 adapter) {
        owner = adapter;
    }
}
