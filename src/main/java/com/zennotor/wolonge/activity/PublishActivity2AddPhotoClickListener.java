package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class PublishActivity2AddPhotoClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final ImageView imageView;

  PublishActivity2AddPhotoClickListener(PublishMainActivity2 uGroup2Activity, ImageView paramImageView)
  {
    this.activity = uGroup2Activity;
    this.imageView = paramImageView;
  }

  public final void onClick(View paramView)
  {
    // A view id of 0 opens the image picker with request code 300. Any other id removes only the
    // view and leaves imagePaths unchanged.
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
