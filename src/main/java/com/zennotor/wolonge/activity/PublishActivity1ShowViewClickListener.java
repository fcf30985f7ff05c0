/*
 * Click listener that sets the captured CircleImageView to VISIBLE. The clicked view and the
 * activity are not read.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

final class PublishActivity1ShowViewClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final CircleImageView imageView;

  PublishActivity1ShowViewClickListener(PublishMainActivity1 activity, CircleImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  public final void onClick(View view)
  {
    // Visibility is set on every click, so repeated clicks have no further effect.
    this.imageView.setVisibility(View.VISIBLE);
  }
}
