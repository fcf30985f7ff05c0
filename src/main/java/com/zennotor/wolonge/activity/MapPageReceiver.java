/*
 * Keeps the map page in step with changes made elsewhere. A comment cache update passes the item
 * id and like flag to updateCompanyItem, and a comment update passes the id and count to
 * removeCompanyItem. A nickname change updates the user field in the activity's adapter, and other
 * actions are ignored.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MapPageReceiver extends BroadcastReceiver {

  final MapPageActivity mapActivity;
  
  MapPageReceiver(MapPageActivity activity) {
    this.mapActivity = activity;
  }
  
  /**
   * Extras are passed on as read. A missing extra arrives as null for updateCompanyItem,
   * removeCompanyItem or updateUserField to handle.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.zennotor.comment.update.cache".equals(intent.getAction())) {
      String cid = intent.getStringExtra("id");
      String isLike = intent.getStringExtra("is_like");
      mapActivity.updateCompanyItem(cid, isLike);
    } else if ("com.zennotor.update.comment".equals(intent.getAction())) {
      String cid = intent.getStringExtra("id");
      String count = intent.getStringExtra("ct_count");
      mapActivity.removeCompanyItem(cid, count);
    } else if ("com.zennotor.update.nickname".equals(intent.getAction())) {
      String nickName = intent.getStringExtra("nick_name");
      String uid = intent.getStringExtra("uid");
      // The adapter must already exist when a nickname change is delivered.
      mapActivity.adapter.updateUserField(uid, nickName);
    }
  }

}
