/*
 * Reacts to two broadcast actions on the friends screen. A nickname update patches the adapter's
 * remark for the given id and then refetches. A friends-change broadcast resets offset to 0 and
 * then refetches.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FriendsUpdateReceiver2 extends BroadcastReceiver
{
    FriendsUpdateReceiver2(NewFriendsActivity newfriendsactivity)
    {
        activity = newfriendsactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if("com.zennotor.update.nickname".equals(intent.getAction()))
        {
            String s = intent.getStringExtra("id");
            String s1 =  intent.getStringExtra("nick_name");
            // Without an id nothing is patched, but the list is still refetched; nick_name may be
            // null.
            if(s != null)
                activity.friendsAdapter.updateRemark(s, s1);
            activity.requestNewFriends();
        }else
        if("com.zennotor.receive.friends.change".equals(intent.getAction()))
        {

            // offset is set before the request so that requestNewFriends starts from 0 rather than
            // from the current offset.
            activity.offset = 0;
            activity.requestNewFriends();
        }
    }

    final NewFriendsActivity activity;
}
