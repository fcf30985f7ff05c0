package com.zennotor.wolonge.activity;

import android.view.View;
import com.zennotor.wolonge.async.ProgressListener;

final class PublishActivity1UploadCallback
  implements ProgressListener
{
  final PublishMainActivity1 activity;

  PublishActivity1UploadCallback(PublishMainActivity1 uGroup1Activity)
  {
    this.activity = uGroup1Activity;
  }

  /**
   * The loading UI is stopped and hidden first, then the activity's inputs are enabled again.
   */
  @Override
  public final void onFinish()
  {
    this.activity.loadingAnimation.stop();
    this.activity.loadingLayout.setVisibility(View.GONE);
    this.activity.setInputEnabled(false);
  }
}
