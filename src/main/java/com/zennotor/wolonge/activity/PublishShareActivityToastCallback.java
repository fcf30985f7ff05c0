package com.zennotor.wolonge.activity;

import android.widget.Toast;

final class PublishShareActivityToastCallback
  implements com.sina.weibo.sdk.api.a.e
{
  final PublishShareActivity activity;

  PublishShareActivityToastCallback(PublishShareActivity paramPublishShareActivity)
  {
    this.activity = paramPublishShareActivity;
  }

  /**
   * Shows a short toast from a string resource whenever a() is called.
   */
  public final void a()
  {
    Toast.makeText(this.activity, 2131361854, 0).show();
  }
}
