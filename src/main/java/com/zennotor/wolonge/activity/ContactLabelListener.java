/*
 * Click listener that makes a preset CircleImageView visible on every click; it ignores which view
 * was clicked and never hides the image again.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class ContactLabelListener implements View.OnClickListener {

    final PublishMainActivity activity;
    final CircleImageView imageView;

    ContactLabelListener(PublishMainActivity activity,CircleImageView imageView) {
        this.activity=activity;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        this.imageView.setVisibility(View.VISIBLE);
    }
}
