/*
 * Handles taps on the image grid: the add cell opens the image picker, and a photo cell removes
 * that photo from the view, from selectedImagePaths and from the publisher's attachments.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class PublishActivity1PhotoClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final ImageView imageView;

  PublishActivity1PhotoClickListener(PublishMainActivity1 activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  public final void onClick(View view)
  {
    if ("0".equals(view.getTag()))
    {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      // The picked image comes back to the activity under request code 300.
      this.activity.startActivityForResult(intent, 300);
    }
    else
    {
      // The photo's path is kept as the ImageView's tag, so the tag must equal the list entry for
      // remove to match it.
      String path = (String)this.imageView.getTag();
      this.activity.imageFlowLayout.removeView(this.imageView);
      this.activity.selectedImagePaths.remove(path);
      // Attachments are updated before publisher may be cleared below, so publisher must be
      // non-null when a photo is removed.
      this.activity.publisher.setAttachments(this.activity.selectedImagePaths);
      if (this.activity.selectedImagePaths.size() <= 0)
      {
        this.activity.publisher = null;
        this.activity.cameraButton.setVisibility(View.VISIBLE);
        this.activity.albumIcon.setVisibility(View.VISIBLE);
        this.activity.imageFlowLayout.setVisibility(View.GONE);
      }
      // The add cell is the child tagged "0". Once the grid is GONE, isShown is false, so its own
      // visibility is set back to VISIBLE.
      View addCell = this.activity.imageFlowLayout.findViewWithTag("0");
      if (!addCell.isShown())
        addCell.setVisibility(View.VISIBLE);
    }
  }
}
