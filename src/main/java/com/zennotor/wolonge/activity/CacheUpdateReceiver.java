package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CacheUpdateReceiver extends BroadcastReceiver {

    final PersonalPageOtherActivity activity;

    CacheUpdateReceiver(PersonalPageOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Acts only on the "com.zennotor.update.cache" action. It passes the "id" and "ct_count"
        // extras to the profile fragment as strings.
        if ("com.zennotor.update.cache".equals(intent.getAction())) {
            String userid = intent.getStringExtra("id");
            String count = intent.getStringExtra("ct_count");
            this.activity.profileFragment.refreshItem(userid, count);
        }
    }
}
