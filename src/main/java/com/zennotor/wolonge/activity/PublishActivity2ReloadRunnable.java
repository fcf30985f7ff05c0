package com.zennotor.wolonge.activity;

final class PublishActivity2ReloadRunnable
  implements Runnable
{
  final PublishMainActivity2 activity;

  PublishActivity2ReloadRunnable(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  /**
   * Calls restoreContentWeight when run, the same as PublishActivity2UpdateRunnable.
   */
  public final void run()
  {
    this.activity.restoreContentWeight();
  }
}
