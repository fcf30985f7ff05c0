package com.zennotor.wolonge.activity;

import android.view.View;
import com.zennotor.wolonge.async.ProgressListener;

final class PublishActivity2UploadCallback
  implements ProgressListener
{
  final PublishMainActivity2 activity;

  PublishActivity2UploadCallback(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  /**
   * The loading UI is stopped and hidden first, then the activity's inputs are enabled again.
   */
  @Override
  public final void onFinish()
  {
    this.activity.progressAnimation.stop();
    this.activity.progressLayout.setVisibility(View.GONE);
    this.activity.setInputsEnabled(false);
  }
}
