package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.listener.OnFinishListener;

final class PublishActivity2UploadCallback
  implements OnFinishListener
{
  final PublishMainActivity2 activity;

  PublishActivity2UploadCallback(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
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
    PublishMainActivity2.onLoadingFinished(this.activity);
  }
}
