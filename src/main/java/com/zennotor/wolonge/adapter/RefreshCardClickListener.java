/*
 * On click, finds the fragment tagged "card" in NewMainActivity's support fragment manager and
 * calls flingTopCard on it. Nothing happens if no such fragment is found, but the context must be
 * a NewMainActivity.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.fragment.AfterWorkFragment;

final class RefreshCardClickListener implements View.OnClickListener
{
	final MessageAdapter6 fragment;
	RefreshCardClickListener(MessageAdapter6 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		AfterWorkFragment fragment = (AfterWorkFragment)((NewMainActivity)this.fragment.context).getSupportFragmentManager().findFragmentByTag("card");
		if (fragment != null)
			fragment.flingTopCard();
	}
}
