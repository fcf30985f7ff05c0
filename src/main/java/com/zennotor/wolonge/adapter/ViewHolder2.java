/*
 * Plain holder of view references for one FeedMessageAdapter row: text, image, layout and
 * check-box views plus a FlowLayout image grid and a GIF view. It contains no logic; the adapter
 * reference is fixed at construction and every view field stays null until assigned from outside.
 */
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

final class ViewHolder2 {
    TextView jobText;
    public ImageView statusImage;
    TextView compensationText;
    TextView contentText;
    TextView commentCountText;
    public Button concernButton;
    TextView fromText;
    public TextView dateText;
    FlowLayout imageFlow;
    public LinearLayout timeLayout;
    LinearLayout fromLayout;
    LinearLayout locationLayout;
    LinearLayout checkLayout;
    public RelativeLayout contentLayout;
    ImageView badgeImage;
    ImageView companyImage;
    ImageView photoView;
    GifImageView emotionImage;
    TextView timeText;
    TextView locationText;
    CheckBox interestCheck;
    TextView followCountText;
    TextView linkText;
    CircleImageView avatarView;
    final FeedMessageAdapter owner;

    ViewHolder2(final FeedMessageAdapter adapter) {
        owner = adapter;
    }
}
