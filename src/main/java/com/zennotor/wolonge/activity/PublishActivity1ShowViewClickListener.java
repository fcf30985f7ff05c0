package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class PublishActivity1ShowViewClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final CircleImageView imageView;

  PublishActivity1ShowViewClickListener(PublishMainActivity1 paramUGroup1Activity, CircleImageView paramCircleImageView)
  {
    this.activity = paramUGroup1Activity;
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
