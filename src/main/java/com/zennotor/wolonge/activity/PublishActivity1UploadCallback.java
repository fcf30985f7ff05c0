package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.listener.OnFinishListener;

final class PublishActivity1UploadCallback
  implements OnFinishListener
{
  final PublishMainActivity1 activity;

  PublishActivity1UploadCallback(PublishMainActivity1 uGroup1Activity)
  {
    this.activity = uGroup1Activity;
  }

  /**
   * The loading UI is stopped and hidden first, then onLoadingFinished carries on with the
   * activity.
   */
  @Override
  public final void onFinish()
  {
    this.activity.loadingAnimation.stop();
    this.activity.loadingView.setVisibility(8);
    PublishMainActivity1.onLoadingFinished(this.activity);
  }
}
