/*
 * Tap handler for the interest control on a FeedMessageAdapter item. When the adapter's
 * currentUserId equals info's uid it opens InterestInPeopleActivity for the message's feed;
 * otherwise, if the message's like state is "0", it asks the adapter to submit a favorite with the
 * feed id, the message's uid and the list position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleClickListener implements View.OnClickListener {
    final FeedMessageAdapter owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final int position;

    InterestInPeopleClickListener(final FeedMessageAdapter adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // currentUserId is dereferenced, so it must be non-null; a null info uid simply fails the
        // match.
        if (owner.currentUserId.equals(info.getUid())) {
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            // The extra is named uid but carries the feed id.
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            // Any other state, null included, makes the tap do nothing; the local state is not
            // changed, so each tap in state "0" calls submitFavorite again.
            if ("0".equals(msgFlag)) {
                owner.submitFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
