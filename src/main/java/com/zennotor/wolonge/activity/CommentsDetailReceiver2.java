package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts only to the com.zennotor.comment action; broadcasts with any other action fall through.
 */
final class CommentsDetailReceiver2 extends BroadcastReceiver {
    CommentsDetailReceiver2(NewCommentsDetailActivity commentsdetailactivity)
    {
        activity = commentsdetailactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.zennotor.comment".equals(intent.getAction())) {
            intent.getStringExtra("ct_id");
        }
    }

    final NewCommentsDetailActivity activity;
}
