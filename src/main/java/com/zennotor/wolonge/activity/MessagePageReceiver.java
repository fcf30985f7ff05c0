/*
 * Refreshes the message page's tab icons when a ct, msg or sys notification broadcast arrives;
 * other actions, including the change action that MainBroadcastReceiver handles, are ignored.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessagePageReceiver extends BroadcastReceiver {

  final MessagePageActivity messageActivity;
  
  MessagePageReceiver(MessagePageActivity activity) {
    this.messageActivity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.zennotor.receive.ct".equals(intent.getAction()) || 
        "com.zennotor.receive.msg".equals(intent.getAction()) ||
        "com.zennotor.receive.sys".equals(intent.getAction())) {
      messageActivity.updateTabIcons();
    }
  }

}
