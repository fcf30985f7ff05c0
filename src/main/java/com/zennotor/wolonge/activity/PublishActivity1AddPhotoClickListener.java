package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class PublishActivity1AddPhotoClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final ImageView imageView;

  PublishActivity1AddPhotoClickListener(PublishMainActivity1 activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  public final void onClick(View view)
  {
    // A view id of 0 opens the image picker with request code 300. Any other id removes only the
    // view and leaves selectedImagePaths unchanged.
    if (view.getId() == 0)
    {
      Intent intent = new Intent("android.intent.action.GET_CONTENT");
      intent.setType("image/*");
      this.activity.startActivityForResult(intent, 300);
    }
    else
    {
      this.activity.imageFlowLayout.removeView(this.imageView);
    }
  }
}
