/*
 * Interest-button handler with two outcomes. The feed's own author is taken to
 * InterestInPeopleActivity with the feed id. Anyone else can like a feed whose state is "0": the
 * state becomes "2", the stored view is animated and favoriteFeed is called with the feed id, its
 * uid and the row position.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleClickListenerB implements View.OnClickListener
{
	final MessageBean message;
	final int position; 
	final View view;
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	InterestInPeopleClickListenerB(MessageAdapter6 fragment, PersonalInfoBean personalInfo, MessageBean message, View view, int position)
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
		// currentUid must be non-null. It is compared with the author's getUid() value.
		if (fragment.currentUid.equals(personalInfo.getUid()))
		{
			intent = new Intent(fragment.context, InterestInPeopleActivity.class);
			intent.putExtra("uid", message.getFeedId());
			fragment.context.startActivity(intent);
		}
		else if("0".equals(message.getLikeState())){
			// Changing the state before the call means a second tap no longer matches "0" and
			// cannot call favoriteFeed again.
			message.setLikeState("2");
			AppUtils.animateView(view);	
			fragment.favoriteFeed(message.getFeedId(), message.getUid(), position);
		}
	}
}
