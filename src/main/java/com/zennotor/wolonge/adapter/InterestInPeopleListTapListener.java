/*
 * Tap handler for the interest control on a MessageAdapter3 item. If the adapter's userId equals
 * info's uid it opens InterestInPeopleActivity for the message's feed; otherwise a message whose
 * like state is "0" is animated via the stored view, set to "2" and passed to the adapter's
 * requestFavorite with feed id, message uid and position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleListTapListener implements View.OnClickListener {
    final MessageAdapter3 owner;
    final MessageBean message;
    final PersonalInfoBean info;
    final View view;
    final int position;
    
    InterestInPeopleListTapListener(final MessageAdapter3 adapter, final PersonalInfoBean infoBean, final MessageBean messageBean, final View view, final int position) {
        owner = adapter;
        info = infoBean;
        message = messageBean;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // userId must be non-null, as it is dereferenced; a null info uid just fails the match.
        if (owner.userId.equals(info.getUid())) {
            final Intent iip = new Intent(owner.context, InterestInPeopleActivity.class);
            iip.putExtra("uid", message.getFeedId());
            owner.context.startActivity(iip);
        }
        else {
            final String msgFlag = message.getLikeState();
            if ("0".equals(msgFlag)) {
                AppUtils.animateView(view);
                // The "2" state blocks further favorite requests from repeat taps, since only "0"
                // passes the check above.
                message.setLikeState("2");
                owner.requestFavorite(message.getFeedId(), message.getUid(), position);
            }
        }
    }
}
