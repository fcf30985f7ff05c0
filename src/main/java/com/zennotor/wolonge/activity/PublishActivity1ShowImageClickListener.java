package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class PublishActivity1ShowImageClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final CircleImageView imageView;

  PublishActivity1ShowImageClickListener(PublishMainActivity1 uGroup1Activity, CircleImageView paramCircleImageView)
  {
    this.activity = uGroup1Activity;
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
