/*
 * Handles clicks in PublishMainActivity's image container. A view with id 0 opens an image picker
 * with request code 300. Any other click removes this listener's image, its path from imagePaths,
 * and the matching entry from the publisher's attachments.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {

    final PublishMainActivity activity;

    final ImageView imageView;

    ImageClickListener(PublishMainActivity activity, ImageView imageView) {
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
            String path = (String) this.activity.pathsById.get(this.imageView.getId());
            this.activity.imagePaths.remove(path);
            this.activity.publisher.setAttachments(this.activity.imagePaths);
            // Removing the last image clears publisher and brings back the album and camera
            // buttons. publisher must be non-null on entry, because setAttachments runs before
            // this check.
            if (this.activity.imagePaths.size() <= 0) {
                this.activity.publisher = null;
                this.activity.albumButton.setVisibility(View.VISIBLE);
                this.activity.cameraButton.setVisibility(View.VISIBLE);

                this.activity.imageContainer.setVisibility(View.GONE);
            }
            // A child with id 0 must exist in the container for this lookup.
            View editText = this.activity.imageContainer.findViewById(0);
            if (!editText.isShown()) {
                editText.setVisibility(View.VISIBLE);
            }
        }
    }
}
