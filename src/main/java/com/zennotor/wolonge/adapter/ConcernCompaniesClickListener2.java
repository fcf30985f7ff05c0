/*
 * Click handler that opens ConcernCompaniesListTestActivity using the context field of the
 * MessageAdapter5 it was built with, then fades the screen change in and out with the platform's
 * stock animations.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ConcernCompaniesListTestActivity;

/**
 * 关注的公司列表点击事件
 *
 */
final class ConcernCompaniesClickListener2 implements View.OnClickListener {

	final MessageAdapter5 PersonDetailItemAdapterPersonClickListener1;

	ConcernCompaniesClickListener2(
			MessageAdapter5 wheelScrollListener) {
		PersonDetailItemAdapterPersonClickListener1 = wheelScrollListener;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(PersonDetailItemAdapterPersonClickListener1.context,
				ConcernCompaniesListTestActivity.class);
		// The fade has to be set right after startActivity for it to apply to that change. Casting
		// the context to Activity throws ClassCastException if the adapter was built with any
		// other kind of Context.
		PersonDetailItemAdapterPersonClickListener1.context.startActivity(intent);
		((Activity)PersonDetailItemAdapterPersonClickListener1.context).overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
