package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class PublishActivity2ShowViewClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final CircleImageView imageView;

  PublishActivity2ShowViewClickListener(PublishMainActivity2 uGroup2Activity, CircleImageView paramCircleImageView)
  {
    this.activity = uGroup2Activity;
    this.imageView = paramCircleImageView;
  }

  /**
   * Only ever makes the bound image visible. Nothing here hides it again, so repeat clicks change
   * nothing.
   */
  public final void onClick(View paramView)
  {
    this.imageView.setVisibility(View.VISIBLE);
  }
}
