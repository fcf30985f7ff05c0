/*
 * Captures a message and its author's PersonalInfoBean at construction. Every click hands that
 * same pair to MessageAdapter6.openItem, whichever view was tapped.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class ForwardClickListenerB implements View.OnClickListener
{
	final MessageAdapter6 fragment;
	final MessageBean message;
	final PersonalInfoBean personalInfo;
	ForwardClickListenerB(MessageAdapter6 fragment, MessageBean message, PersonalInfoBean personalInfo)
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
