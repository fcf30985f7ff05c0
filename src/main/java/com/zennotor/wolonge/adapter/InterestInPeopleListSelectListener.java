/*
 * Tap handler for the interest control on a MessageAdapter3 item. A non-matching viewer's tap on a
 * message in like state "0" animates the stored view, marks the message "2" and calls the
 * adapter's requestFavorite with feed id, message uid and position; messages in any other state,
 * null included, are ignored.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleListSelectListener implements View.OnClickListener {
    final MessageAdapter3 owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final View view;
    final int position;

    InterestInPeopleListSelectListener(final MessageAdapter3 adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final View view, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // When the viewer matches info.getUid(), it opens the interested-people list for feedId
        // instead of favoriting.
        if (owner.userId.equals(info.getUid())) {
            // The extra is named uid but carries the feed id, not a user id.
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            // Comparing with the constant first keeps a null like state from throwing.
            if ("0".equals(msgFlag)) {
                AppUtils.animateView(view);
                // Changing the state to "2" here means a repeat tap fails the check above, so only
                // one requestFavorite call is made per message until the state is reset elsewhere.
                message.setLikeState("2");
                owner.requestFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
