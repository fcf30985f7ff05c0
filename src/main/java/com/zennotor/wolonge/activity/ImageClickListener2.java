/*
 * Smaller variant of ImageClickListener: a view with id 0 opens an image picker with request code
 * 300. Any other click only removes this image view from imageContainer and leaves the paths and
 * attachments as they were.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class ImageClickListener2 implements View.OnClickListener {

    final PublishMainActivity activity;

    final ImageView imageView;

    ImageClickListener2(PublishMainActivity activity, ImageView imageView) {
        this.activity=activity;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        if (view.getId() == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 300);
        } else {
            this.activity.imageContainer.removeView(this.imageView);
        }
    }
}
