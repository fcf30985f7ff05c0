/*
 * Implements e. Its a() shows a short toast with the weibosdk_download_cancel string over the
 * captured activity.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
import android.widget.Toast;

final class PublishShareActivityToastCallback
  implements com.sina.weibo.sdk.api.a.e
{
  final PublishShareActivity activity;

  PublishShareActivityToastCallback(PublishShareActivity paramPublishShareActivity)
  {
    this.activity = paramPublishShareActivity;
  }

  public final void a()
  {
    // A duration of 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this.activity, R.string.weibosdk_download_cancel, 0).show();
  }
}
