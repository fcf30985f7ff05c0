package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeChangeReceiver extends BroadcastReceiver {
  
  final MainActivity mainActivity;
  
  TimeChangeReceiver(MainActivity mainActivityRef) {
    this.mainActivity = mainActivityRef;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    if ("com.changed.time".equals(intent.getAction())) {
      // Ignored while logged out. Each type refreshes the activity's countdown, then schedules
      // the next reminder: 0 for half, 1 for full. At half past the company's off-work time is
      // recorded, at the full hour the city's count of the day is asked for (each only in its
      // evening hours).
      if (this.mainActivity.loginToken != null) {
        String type = intent.getStringExtra("r_type");
        if ("half".equals(type)) {
          mainActivity.refreshCountdown();
          MainActivity.submitCompanyTime(mainActivity);
          MainActivity.scheduleReminder(context, 0);
        } else if ("full".equals(type)) {
          mainActivity.refreshCountdown();
          MainActivity.loadCityCount(mainActivity);
          MainActivity.scheduleReminder(context, 1);
        }
      }
    }
  }
}
