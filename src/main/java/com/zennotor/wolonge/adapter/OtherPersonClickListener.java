/*
 * Avatar click handler for PersonalInfoAdapter3 rows. When the row has a profile bean, it opens
 * OtherPersonPageActivity for the contact's other party, using the adapter's context and current
 * uid, and fades the transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.ContactDetailBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class OtherPersonClickListener implements View.OnClickListener {
	final PersonalInfoAdapter3 host;
	final PersonalInfoBean bean;
	final ContactDetailBean item;

	OtherPersonClickListener(
			PersonalInfoAdapter3 personalInfoAdapter3,
			PersonalInfoBean bean, ContactDetailBean item) {
		host = personalInfoAdapter3;
		this.bean = bean;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A null bean means the row found no profile, and the click then does nothing.
		if(bean != null) {
			Intent intent = new Intent();
			intent.setClass(host.context,
					OtherPersonPageActivity.class);
			// If the current uid equals the contact's phone, the email is sent as the uid;
			// otherwise the phone is sent. For example, uid "A", phone "A" and email "B" send "B".
			// currentUid must be non-null here.
			intent.putExtra(
					"uid",
					host.currentUid.equals(item
							.getPhone()) ? item
							.getEmail() : item
							.getPhone());
			host.context.startActivity(intent);
			((Activity) host.context)
					.overridePendingTransition(
							android.R.anim.fade_in,
							android.R.anim.fade_out);
		}
	}
}
