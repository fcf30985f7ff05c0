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
   * Labels share tagContainer with tags, but the string is removed from selectedLabels, not
   * selectedTags.
   */
  public final void onClick(View paramView)
  {
    this.activity.tagContainer.removeView(this.tagView);
    this.activity.selectedLabels.remove(this.tag);
  }
}
