package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity1RemoveTagClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final View tagView;
  final String tag;

  PublishActivity1RemoveTagClickListener(PublishMainActivity1 uGroup1Activity, View paramView, String paramString)
  {
    this.activity = uGroup1Activity;
    this.tagView = paramView;
    this.tag = paramString;
  }

  /**
   * Removes the chip view and the tag string captured with it, so the container and selectedFriends
   * stay in step.
   */
  public final void onClick(View paramView)
  {
    this.activity.contactsContainer.removeView(this.tagView);
    this.activity.selectedFriends.remove(this.tag);
  }
}
