package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity1RemoveLabelClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final View tagView;
  final String tag;

  PublishActivity1RemoveLabelClickListener(PublishMainActivity1 uGroup1Activity, View paramView, String paramString)
  {
    this.activity = uGroup1Activity;
    this.tagView = paramView;
    this.tag = paramString;
  }

  /**
   * Contact chips share contactsContainer with friend chips, but the phone is removed from
   * selectedContacts, not selectedFriends.
   */
  public final void onClick(View paramView)
  {
    this.activity.contactsContainer.removeView(this.tagView);
    this.activity.selectedContacts.remove(this.tag);
  }
}
