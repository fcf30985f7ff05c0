/*
 * Opens CheckActivity for a contact-book suggestion, passing the user's uid and the request id.
 * The hosting NewFriendsActivity starts it for a result with request code 1, so the outcome
 * returns to that activity. Before user info has arrived, a tap does nothing.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;

final class FriendCheckClickListener implements android.view.View.OnClickListener {
	private PersonalInfoBean bean;
	private PhotoItem  item;
	private FriendRequestAdapter adapter;

	FriendCheckClickListener(FriendRequestAdapter friendrequestadapter, PersonalInfoBean personalinfobean, PhotoItem photoitem)
    {
        adapter = friendrequestadapter;
        bean = personalinfobean;
        item = photoitem;
    }

	@Override
	public void onClick(View v) {
		// bean is null until addUserInfo has supplied info for this item's uid.
		if(bean != null){
			Intent intent = new Intent(adapter.context, CheckActivity.class);
			intent.putExtra("uid", bean.getUid());
			intent.putExtra("id", item.getId());
			((NewFriendsActivity)adapter.context).startActivityForResult(intent, 1);
			((NewFriendsActivity)adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
}
