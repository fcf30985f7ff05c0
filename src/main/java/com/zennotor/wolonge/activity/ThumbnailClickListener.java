/*
 * Handles clicks in NewPublishMainBActivity's photo flow by tag. A String tag "0" opens an image
 * picker with request code 300. Any other click removes this thumbnail, whose tag holds its path,
 * from the layout, from selectedImages and from publishTask's attachments.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class ThumbnailClickListener implements View.OnClickListener {

	final NewPublishMainBActivity activity;

	final ImageView thumbView;

	ThumbnailClickListener(NewPublishMainBActivity activity,
			ImageView thumbView) {
		this.activity = activity;
		this.thumbView = thumbView;
	}

	public final void onClick(View view) {
		String toRemove;
		if ("0".equals(view.getTag())) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 300);
		} else {
			toRemove = (String) this.thumbView.getTag();
			this.activity.photoFlowLayout.removeView(this.thumbView);
			this.activity.selectedImages.remove(toRemove);
			this.activity.publishTask.setAttachments(this.activity.selectedImages);
			// Removing the last image clears publishTask and brings back the album and camera
			// buttons. publishTask must be non-null on entry.
			if (this.activity.selectedImages.size() <= 0) {
				this.activity.publishTask = null;
				this.activity.albumButton.setVisibility(View.VISIBLE);
				this.activity.cameraButton.setVisibility(View.VISIBLE);
				this.activity.photoFlowLayout.setVisibility(View.GONE);
			}
			View editText = this.activity.photoFlowLayout.findViewWithTag("0");
			if (!editText.isShown()) {
				editText.setVisibility(View.VISIBLE);
			}
		}
	}
}
