/*
 * Handles a click on a message row. It opens InterestInPeopleActivity with the feed id as "uid"
 * when the person's uid matches adapter.userId. Otherwise, when the like state is "0", it animates
 * the view, sets the state to "2" and calls requestFavorite with the feed id, the message's uid
 * and the position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestClickListener implements android.view.View.OnClickListener
{

    InterestClickListener(MessageAdapter adapter, PersonalInfoBean person, MessageBean message, View view, int position)
    {
        this.adapter = adapter;
        this.person = person;
        this.message = message;
        this.view = view;
        this.position = position;
    }

    public void onClick(View v)
    {
        // adapter.userId is the receiver of equals, so it must be non-null.
        if(adapter.userId.equals(person.getUid()))
        {
            Intent intent = new Intent(adapter.context, com.zennotor.wolonge.activity.InterestInPeopleActivity.class);
            intent.putExtra("uid", message.getFeedId());
            adapter.context.startActivity(intent);
        } else
        if("0".equals(message.getLikeState()))
        {
            // Here the view animates before the like state changes. The state is still "2" before
            // requestFavorite runs, so a repeat tap fails the "0" check.
            AppUtils.animateView(view);
            message.setLikeState("2");
            adapter.requestFavorite(message.getFeedId(), message.getUid(), position);
        }
    }

    final MessageAdapter adapter;
    final MessageBean message;
    final PersonalInfoBean person;
    final int position;
    final View view;
}
