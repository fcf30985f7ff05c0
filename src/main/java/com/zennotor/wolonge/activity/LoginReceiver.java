/*
 * Closes the login screen on two broadcasts. On logout it simply finishes. When login has
 * finished, it first deletes nine tables through the activity's data manager, clearing the cached
 * feed, personal-info and friend data, and then finishes.
 */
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
    // getAction is dereferenced directly, so this relies on every delivered intent carrying an
    // action.
    if (intent.getAction().equals("com.zennotor.logout")) {
      loginActivity.finish();
    } else if (intent.getAction().equals("com.zennotor.login.finish")) {
      loginActivity.dataManager.deleteTable("wlg_feed_info_b");
      loginActivity.dataManager.deleteTable("wlg_feed_info");
      loginActivity.dataManager.deleteTable("wlg_per_info_b");
      loginActivity.dataManager.deleteTable("wlg_per_info");
      loginActivity.dataManager.deleteTable("my_friends");
      loginActivity.dataManager.deleteTable("wlg_add_friends");
      loginActivity.dataManager.deleteTable("add_friends_user");
      loginActivity.dataManager.deleteTable("friends_in");
      loginActivity.dataManager.deleteTable("friends_in_user");

      loginActivity.finish();
    }
  }

}
