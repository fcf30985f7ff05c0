/*
 * Handles a tap on a feed's interest control. When the current user wrote the feed, it opens
 * InterestInPeopleActivity for that feed. Otherwise, if the like state is "0", it sets the state
 * to "2", animates the stored view and asks MessageAdapter6.favoriteFeed to record the like for
 * the row at position. Any other like state makes the tap do nothing.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleClickListener2 implements View.OnClickListener
{
	final MessageBean message;
	final int position; 
	final View view;
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	InterestInPeopleClickListener2(MessageAdapter6 fragment, PersonalInfoBean personalInfo, MessageBean message, View view, int position)
	{
		this.fragment = fragment;
		this.personalInfo = personalInfo;
		this.message = message;
		this.view = view;
		this.position = position;
	}
	
	@Override
	public final void onClick(View arg0)
	{

		Intent intent;
		// fragment.currentUid must be non-null. It is compared with the author's getUid()
		// value.
		if (fragment.currentUid.equals(personalInfo.getUid()))
		{
			intent = new Intent(fragment.context, InterestInPeopleActivity.class);
			// The extra is keyed "uid" but carries the feed id.
			intent.putExtra("uid", message.getFeedId());
			fragment.context.startActivity(intent);
		}
		else if("0".equals(message.getLikeState())){
			message.setLikeState("2");
			AppUtils.animateView(view);	
			fragment.favoriteFeed(message.getFeedId(), message.getUid(), position);
		}
	}
}
