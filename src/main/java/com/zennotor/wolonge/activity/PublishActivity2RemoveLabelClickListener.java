package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity2RemoveLabelClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final View tagView;
  final String tag;

  PublishActivity2RemoveLabelClickListener(PublishMainActivity2 activity, View tagView, String tag)
  {
    this.activity = activity;
    this.tagView = tagView;
    this.tag = tag;
  }

  /**
   * Contact chips share avatarContainer with friend chips, but the phone is removed from
   * selectedContacts, not selectedFriends.
   */
  public final void onClick(View view)
  {
    this.activity.avatarContainer.removeView(this.tagView);
    this.activity.selectedContacts.remove(this.tag);
  }
}
