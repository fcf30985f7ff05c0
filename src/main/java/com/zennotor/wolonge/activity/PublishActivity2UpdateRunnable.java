package com.zennotor.wolonge.activity;

final class PublishActivity2UpdateRunnable
  implements Runnable
{
  final PublishMainActivity2 activity;

  PublishActivity2UpdateRunnable(PublishMainActivity2 uGroup2Activity)
  {
    this.activity = uGroup2Activity;
  }

  /**
   * Calls restoreContentWeight when run, the same as PublishActivity2ReloadRunnable.
   */
  public final void run()
  {
    this.activity.restoreContentWeight();
  }
}
