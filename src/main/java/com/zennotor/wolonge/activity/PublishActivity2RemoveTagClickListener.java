package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity2RemoveTagClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final View tagView;
  final String tag;

  PublishActivity2RemoveTagClickListener(PublishMainActivity2 uGroup2Activity, View paramView, String paramString)
  {
    this.activity = uGroup2Activity;
    this.tagView = paramView;
    this.tag = paramString;
  }

  /**
   * Removes the chip view and the tag string captured with it, so the container and selectedFriends
   * stay in step.
   */
  public final void onClick(View paramView)
  {
    this.activity.avatarContainer.removeView(this.tagView);
    this.activity.selectedFriends.remove(this.tag);
  }
}
