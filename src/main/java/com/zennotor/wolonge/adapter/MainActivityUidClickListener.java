package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens the report menu for a message's feedId. The context must be a NewMainActivity, or the cast
 * in onClick throws ClassCastException.
 */
final class MainActivityUidClickListener implements View.OnClickListener
{
	final MessageBean message;
	final MessageAdapter6 fragment;
	final PersonalInfoBean personalInfo;
	MainActivityUidClickListener(MessageAdapter6 fragment, MessageBean message, PersonalInfoBean personalInfo)
	{
		this.fragment = fragment;
		this.message = message;
		this.personalInfo = personalInfo;
	}

	/**
	 * The message and author are the ones captured when the listener was created.
	 */
	@Override
	public final void onClick(View paramAnonymousView)
	{
		((NewMainActivity)fragment.context).showReportMenu(message.getFeedId(), personalInfo.getUid());
	}
}
