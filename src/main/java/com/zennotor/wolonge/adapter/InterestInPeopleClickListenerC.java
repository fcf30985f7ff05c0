/*
 * Decides what a tap on the interest control means by comparing the adapter's currentUid with the
 * author's uid. A match opens InterestInPeopleActivity for the feed id. Otherwise an unliked feed,
 * with state "0", is marked "2", animated and sent to favoriteFeed for its row.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.InterestInPeopleActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class InterestInPeopleClickListenerC implements View.OnClickListener
{
	final MessageBean message;
	final int position; 
	final View view;
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	InterestInPeopleClickListenerC(MessageAdapter6 fragment, PersonalInfoBean personalInfo, MessageBean message, View view, int position)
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
		// currentUid must be non-null, because equals is called on it.
		if (fragment.currentUid.equals(personalInfo.getUid()))
		{
			intent = new Intent(fragment.context, InterestInPeopleActivity.class);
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
