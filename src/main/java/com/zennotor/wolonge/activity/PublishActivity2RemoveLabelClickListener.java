package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity2RemoveLabelClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;
  final View tagView;
  final String tag;

  PublishActivity2RemoveLabelClickListener(PublishMainActivity2 uGroup2Activity, View paramView, String paramString)
  {
    this.activity = uGroup2Activity;
    this.tagView = paramView;
    this.tag = paramString;
  }

  /**
   * Contact chips share avatarContainer with friend chips, but the phone is removed from
   * selectedContacts, not selectedFriends.
   */
  public final void onClick(View paramView)
  {
    this.activity.avatarContainer.removeView(this.tagView);
    this.activity.selectedContacts.remove(this.tag);
  }
}
