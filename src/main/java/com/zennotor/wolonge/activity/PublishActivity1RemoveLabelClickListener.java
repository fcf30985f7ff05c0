package com.zennotor.wolonge.activity;

import android.view.View;

final class PublishActivity1RemoveLabelClickListener
  implements View.OnClickListener
{
  final PublishMainActivity1 activity;
  final View tagView;
  final String tag;

  PublishActivity1RemoveLabelClickListener(PublishMainActivity1 activity, View tagView, String tag)
  {
    this.activity = activity;
    this.tagView = tagView;
    this.tag = tag;
  }

  /**
   * Contact chips share contactsContainer with friend chips, but the phone is removed from
   * selectedContacts, not selectedFriends.
   */
  public final void onClick(View view)
  {
    this.activity.contactsContainer.removeView(this.tagView);
    this.activity.selectedContacts.remove(this.tag);
  }
}
