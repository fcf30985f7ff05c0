package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens a user's profile. The bean's getUid() value is compared with userId and sent on
 * as the uid.
 */
final class PersonProfileClickListener implements View.OnClickListener {

	PersonProfileClickListener(MessageAdapter adapter,
			PersonalInfoBean person) {
		this.adapter = adapter;
		p = person;
	}

	public void onClick(View view) {
		// getUid() must not be null.
		if (p.getUid().equals(adapter.userId)) {
			Intent intent1 = new Intent(adapter.context,
					MyPersonalPageActivity.class);
			intent1.putExtra("uid", adapter.userId);
			adapter.context.startActivity(intent1);
		} else {
			// 别人的个人信息
			Intent intent = new Intent(adapter.context,
					OtherPersonPageActivity.class);
			// The context must be an Activity for the transition call.
			intent.putExtra("uid", p.getUid());
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					0x10a0000, 0x10a0001);
		}
	}

	final MessageAdapter adapter;
	final PersonalInfoBean p;
}
