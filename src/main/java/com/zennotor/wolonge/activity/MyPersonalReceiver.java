/*
 * Keeps the personal page current: any of the four notification broadcasts updates its badge icon,
 * and a cache update passes the item id and count to the profile fragment. Extras are passed as
 * read, so missing ones arrive as null.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MyPersonalReceiver extends BroadcastReceiver {
  
  final MyPersonalPageActivity personalActivity;
  
  MyPersonalReceiver(MyPersonalPageActivity activity) {
    this.personalActivity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.zennotor.receive.change".equals(intent.getAction()) || 
        "com.zennotor.receive.ct".equals(intent.getAction()) ||
        "com.zennotor.receive.msg".equals(intent.getAction()) ||
        "com.zennotor.receive.sys".equals(intent.getAction())) {
      personalActivity.updateBadgeIcon();
    } else if ("com.zennotor.update.cache".
        equals(intent.getAction())) {
      String id = intent.getStringExtra("id");
      String ct = intent.getStringExtra("ct_count");
      // profileFragment must be set before a cache update is delivered.
      personalActivity.profileFragment.onFeedUpdate(id, ct);
    }
  }

}
