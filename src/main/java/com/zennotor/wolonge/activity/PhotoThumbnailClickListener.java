/*
 * Click listener for NewPublishMainBActivity's photo flow. A view with id 0 opens an image picker
 * with request code 300. Any other click removes this listener's image view from photoFlowLayout
 * without touching the selected paths.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class PhotoThumbnailClickListener implements View.OnClickListener {

    final NewPublishMainBActivity activity;

    final ImageView imageView;

    PhotoThumbnailClickListener(NewPublishMainBActivity activity, ImageView photoView) {
        this.activity = activity;
        this.imageView = photoView;
    }

    public final void onClick(View view) {
        if (view.getId() == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 300);
        } else {
            activity.photoFlowLayout.removeView(this.imageView);
        }
    }
}
