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
 * Caches the views of one MessageAdapter3 row so rebinding skips view lookups. Fields stay null
 * until the adapter assigns them, and owner is the adapter that created the holder.
 */
final class ItemViewHolder {
    public RelativeLayout headerLayout;
    public CheckBox selectBox;
    public TextView titleView;
    TextView contentView;
    TextView countView;
    public TextView subtitleView;
    FlowLayout imageGrid;
    ImageView likeIcon;
    GifImageView gifView;
    public CheckBox rightBox;
    TextView nameView;
    TextView distanceView;
    TextView positionView;
    TextView companyView;
    TextView ageView;
    CircleImageView userAvatar;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    TextView timeView;
    TextView salaryView;
    ImageView moreIcon;
    public Button actionButton;
    LinearLayout bottomLayout;
    ImageView commentIcon;
    public View divider;
    final MessageAdapter3 owner;

    ItemViewHolder(final MessageAdapter3 adapter) {
        owner = adapter;
    }
}
