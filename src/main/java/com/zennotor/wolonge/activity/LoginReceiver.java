package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginReceiver extends BroadcastReceiver {

  final LoginActivity loginActivity;

  LoginReceiver(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }
  
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.zennotor.logout")) {
      loginActivity.finish();
    } else if (intent.getAction().equals("com.zennotor.login.finish")) {
      // On login finish, clear the cached feed, personal-info and friend entries before closing,
      // so they are not carried into the next session. A logout only closes.
      loginActivity.dataManager.remove("wlg_feed_info_b");
      loginActivity.dataManager.remove("wlg_feed_info");
      loginActivity.dataManager.remove("wlg_per_info_b");
      loginActivity.dataManager.remove("wlg_per_info");
      loginActivity.dataManager.remove("my_friends");
      loginActivity.dataManager.remove("wlg_add_friends");
      loginActivity.dataManager.remove("add_friends_user");
      loginActivity.dataManager.remove("friends_in");
      loginActivity.dataManager.remove("friends_in_user");

      loginActivity.finish();
    }
  }

}
