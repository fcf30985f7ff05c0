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
   * Labels share tagContainer with tags, but the string is removed from selectedLabels, not
   * selectedTags.
   */
  public final void onClick(View paramView)
  {
    this.activity.tagContainer.removeView(this.tagView);
    this.activity.selectedLabels.remove(this.tag);
  }
}
