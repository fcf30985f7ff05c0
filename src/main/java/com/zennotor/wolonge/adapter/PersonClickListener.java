/*
 * Opens a profile when a comment row's avatar is tapped, then fades. It opens the user's own page
 * when the notice author's uid equals the stored current uid, and otherwise that author's page.
 * outer.uid must be non-null and outer.context must be an Activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;

final class PersonClickListener implements View.OnClickListener {
	final CommentListAdapter outer;
	final ExtendedInfoBean finalBean;

	PersonClickListener(CommentListAdapter outer, ExtendedInfoBean finalBean) {
		this.outer = outer;
		this.finalBean = finalBean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (outer.uid.equals(finalBean.getNoticeFromUid())) {
			intent.setClass(outer.context, MyPersonalPageActivity.class);
			intent.putExtra("uid", outer.uid);

		} else {

			intent.setClass(outer.context, OtherPersonPageActivity.class);
			intent.putExtra("uid", finalBean.getNoticeFromUid());
		}
		outer.context.startActivity(intent);
		((Activity) outer.context).overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
