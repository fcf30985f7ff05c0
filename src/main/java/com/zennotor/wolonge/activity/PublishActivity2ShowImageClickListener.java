package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class PublishActivity2ShowImageClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final CircleImageView imageView;

  PublishActivity2ShowImageClickListener(PublishMainActivity2 activity, CircleImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  /**
   * Only ever makes the bound image visible. Nothing here hides it again, so repeat clicks change
   * nothing.
   */
  public final void onClick(View view)
  {
    this.imageView.setVisibility(View.VISIBLE);
  }
}
