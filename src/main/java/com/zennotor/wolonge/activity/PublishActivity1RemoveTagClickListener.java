package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity1RemoveTagClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final View tagView;
  final String tag;

  PublishActivity1RemoveTagClickListener(PublishMainActivity1 activity, View tagView, String tag)
  {
    this.activity = activity;
    this.tagView = tagView;
    this.tag = tag;
  }

  /**
   * Removes the chip view and the tag string captured with it, so the container and selectedFriends
   * stay in step.
   */
  public final void onClick(View view)
  {
    this.activity.contactsContainer.removeView(this.tagView);
    this.activity.selectedFriends.remove(this.tag);
  }
}
