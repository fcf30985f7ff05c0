package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens the report menu for the feedId. The context must be a NewMainActivity, or the cast fails
 * at click time.
 */
final class MainActivityUidClickListenerAlt implements View.OnClickListener
{
	final MessageBean message;
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	MainActivityUidClickListenerAlt(MessageAdapter6 fragment, MessageBean message, PersonalInfoBean personalInfo)
	{
		this.fragment = fragment;
		this.message = message;
		this.personalInfo = personalInfo;
	}
	
	@Override
	public final void onClick(View arg0)
	{
		((NewMainActivity)fragment.context).showReportMenu(message.getFeedId(), personalInfo.getUid());
	}
}
