/*
 * Opens ConcernCompaniesListTestActivity from the adapter's context and replaces the default
 * transition with a fade. The context must be an Activity, since it is cast to one after the start
 * call.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;

final class OpenConcernCompaniesClickListener implements View.OnClickListener
{
	final MessageAdapter6 fragment;
	OpenConcernCompaniesClickListener(MessageAdapter6 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(fragment.context, ConcernCompaniesListTestActivity.class);
		fragment.context.startActivity(intent);
		((Activity)fragment.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
