/*
 * Opens a profile page when a comment author's avatar is tapped. If the author is the signed-in
 * user, their own page opens. Otherwise another person's page opens, with the author's info
 * attached.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class AvatarClickListener2 implements android.view.View.OnClickListener {

	private CommentAdapter2 adapter;
	private ExtendedInfoBean item;
	private PersonalInfoBean bean;
	
	AvatarClickListener2(CommentAdapter2 commentadapter, ExtendedInfoBean extendedinfobean, PersonalInfoBean personalinfobean)
    {
        adapter = commentadapter;
        item = extendedinfobean;
        bean = personalinfobean;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// adapter.uid is the signed-in uid that CommentAdapter2 reads from the "pre_user_info"
		// preferences.
		if(adapter.uid.equals(item.getFromUid())){
			intent.setClass(adapter.context, MyPersonalPageActivity.class);
			intent.putExtra("uid", adapter.uid);
			adapter.context.startActivity(intent);
		}else{
			intent.setClass(adapter.context, OtherPersonPageActivity.class);
			intent.putExtra("uid", item.getFromUid());
			// The author's info goes along as "pi", so the other person's page has it on arrival.
			intent.putExtra("pi", bean);
			adapter.context.startActivity(intent);
			((Activity)adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
