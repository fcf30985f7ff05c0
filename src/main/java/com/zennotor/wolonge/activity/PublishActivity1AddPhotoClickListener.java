package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class PublishActivity1AddPhotoClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final ImageView imageView;

  PublishActivity1AddPhotoClickListener(PublishMainActivity1 uGroup1Activity, ImageView paramImageView)
  {
    this.activity = uGroup1Activity;
    this.imageView = paramImageView;
  }

  public final void onClick(View paramView)
  {
    // A view id of 0 opens the image picker with request code 300. Any other id removes only the
    // view and leaves selectedImagePaths unchanged.
    if (paramView.getId() == 0)
    {
      Intent localIntent = new Intent("android.intent.action.GET_CONTENT");
      localIntent.setType("image/*");
      this.activity.startActivityForResult(localIntent, 300);
    }
    else
    {
      this.activity.imageFlowLayout.removeView(this.imageView);
    }
  }
}
