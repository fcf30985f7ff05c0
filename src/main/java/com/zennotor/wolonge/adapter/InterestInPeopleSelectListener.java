/*
 * Tap handler for the interest control on a FeedMessageAdapter item. Otherwise, when the message's
 * like state is "0", it asks the adapter to submit a favorite with the feed id, the message's uid
 * and the list position, and leaves the state untouched.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleSelectListener implements View.OnClickListener {
    final FeedMessageAdapter owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final int position;
    
    InterestInPeopleSelectListener(final FeedMessageAdapter adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // If the viewer owns the item, open InterestInPeopleActivity keyed by the message's feedId.
        if (owner.currentUserId.equals(info.getUid())) {
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            // The extra is named uid but holds the feed id.
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            // The constant comes first so a null state is ignored rather than throwing; states
            // other than "0" do nothing.
            if ("0".equals(msgFlag)) {
                // No local state change happens, so every tap made while the state is still "0"
                // calls submitFavorite again.
                owner.submitFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
