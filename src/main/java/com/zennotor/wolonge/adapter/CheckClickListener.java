/*
 * Opens CheckActivity for the feed owner's uid when the header check box is tapped, using request
 * code 1 and a fade transition. The adapter's context must be an Activity for both casts.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.CheckActivity;

final class CheckClickListener implements View.OnClickListener {
	final FeedDetailAdapter outer;
	

	 CheckClickListener(FeedDetailAdapter outer) {
		this.outer=outer;
	}

	@Override
	public void onClick(View view) {
			Intent intent = new Intent(outer.context,CheckActivity.class);
	    	
	    	intent.putExtra("uid", outer.owner.getUid());
	    	((Activity) outer.context).startActivityForResult(intent, 1);
	    	((Activity) outer.context).overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
	}

	
}
