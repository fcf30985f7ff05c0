/*
 * Runnable that, when run, passes the captured activity to a_2.d.
 */
package com.zennotor.wolonge.activity;

final class PublishActivity2RefreshRunnable
  implements Runnable
{
  final PublishMainActivity2 activity;

  PublishActivity2RefreshRunnable(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  public final void run()
  {
    // The activity reference is held until the runnable runs.
    org.qii.weiciyuan.support.b.a_2.d(this.activity);
  }
}
