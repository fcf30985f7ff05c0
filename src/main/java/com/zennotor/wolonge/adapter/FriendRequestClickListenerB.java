package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * On the current user's own entry, this opens InterestInPeopleActivity for the feedId. Otherwise,
 * only a message with flag "0" reacts. The animation starts before the flag changes, but both run
 * on the same click call, so a repeat click still sees "2".
 */
final class FriendRequestClickListenerB implements View.OnClickListener {
    final PersonalInfoBean   person;
    final MessageBean        message;
    final View               view;
    final int                position;
    final MessageAdapter2    adapter;
    
    FriendRequestClickListenerB(final MessageAdapter2 messageAdapter2, final PersonalInfoBean person, final MessageBean message, final View view, final int position) {
        this.adapter = messageAdapter2;
        this.person = person;
        this.message = message;
        this.view = view;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.adapter.currentUserId.equals(this.person.getUid())) {
            final Intent intent = new Intent(this.adapter.context, InterestInPeopleActivity.class);
            intent.putExtra("uid", this.message.getFeedId());
            this.adapter.context.startActivity(intent);
        }
        else if ("0".equals(this.message.getLikeState())) {
            AppUtils.animateView(this.view);
            this.message.setLikeState("2");
            this.adapter.setFavorite(this.message.getFeedId(), this.message.getUid(), this.position);
        }
    }
}
