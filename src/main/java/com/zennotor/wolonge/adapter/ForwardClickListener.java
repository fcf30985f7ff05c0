/*
 * Click handler that captures one message and its author's PersonalInfoBean when it is built. On
 * each click it passes both to MessageAdapter6.openItem and ignores the clicked view.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class ForwardClickListener implements View.OnClickListener
{
	final MessageAdapter6 fragment;
	final MessageBean message;
	final PersonalInfoBean personalInfo;
	ForwardClickListener(MessageAdapter6 fragment, MessageBean message, PersonalInfoBean personalInfo)
	{
		this.fragment = fragment;
		this.message = message;
		this.personalInfo = personalInfo;
	}

	@Override
	public final void onClick(View paramAnonymousView)
	{
		fragment.openItem(message, personalInfo);
	}
}
