/*
 * Tap handler for the interest control on a FeedMessageAdapter item. Any other viewer whose
 * message is in like state "0" triggers the adapter's submitFavorite with the feed id, the
 * message's uid and the list position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleTapListener implements View.OnClickListener {
    final FeedMessageAdapter owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final int position;
    
    InterestInPeopleTapListener(final FeedMessageAdapter adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // This branch is taken when the viewer's id matches info.getUid(). It lists the people
        // interested in the message's feedId.
        if (owner.currentUserId.equals(info.getUid())) {
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            // The extra is named uid but carries the feed id.
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            // A null or non-"0" state makes the tap do nothing; the comparison order keeps null
            // from throwing.
            if ("0".equals(msgFlag)) {
                // The message's like state is not updated here, so repeat taps while it is still
                // "0" each call submitFavorite.
                owner.submitFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
