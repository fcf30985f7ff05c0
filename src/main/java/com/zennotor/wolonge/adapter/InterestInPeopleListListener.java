/*
 * Tap handler for the interest control on a MessageAdapter3 item. If the adapter's userId matches
 * info's uid it opens InterestInPeopleActivity with the message's feed id; otherwise a message in
 * like state "0" is marked "2", the stored view is animated and the adapter's requestFavorite is
 * called with feed id, message uid and position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleListListener implements View.OnClickListener {
    final MessageAdapter3 owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final View view;
    final int position;

    InterestInPeopleListListener(final MessageAdapter3 adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final View view, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // userId is dereferenced, so it must be non-null; a null info uid falls through to the
        // favorite branch.
        if (owner.userId.equals(info.getUid())) {
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            if ("0".equals(msgFlag)) {
                // Marking the state "2" before the request makes later taps fail the "0" check, so
                // at most one request goes out per message until something resets the state.
                message.setLikeState("2");
                AppUtils.animateView(view);
                owner.requestFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
