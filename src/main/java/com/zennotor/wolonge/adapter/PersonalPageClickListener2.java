package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * 人头的点击效果
 * 
 */
final class PersonalPageClickListener2 implements
        View.OnClickListener {

	final MessageAdapter5 PersonDetailItemAdapterPersonClickListener1;

	PersonalPageClickListener2(
			MessageAdapter5 wheelScrollListener, PersonalInfoBean item) {
		PersonDetailItemAdapterPersonClickListener1 = wheelScrollListener;
		this.item = item;
	}

	final PersonalInfoBean item;

	@Override
	public final void onClick(View arg0) {
        // A missing loginToken means no signed-in user, so the welcome screen opens with type 1
        // instead of a profile page.
        String loginToken = PersonDetailItemAdapterPersonClickListener1.userPrefs.getString(
                "loginToken",
                null);
        if (loginToken == null) {
            Intent intent = new Intent(PersonDetailItemAdapterPersonClickListener1.context,
                    WelcomeActivity.class);
            intent.putExtra("type", 1);
            PersonDetailItemAdapterPersonClickListener1.context.startActivity(intent);
            ((Activity)PersonDetailItemAdapterPersonClickListener1.context).overridePendingTransition(
                    android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // The item's uid value is compared with the stored uid to choose the page. With no
            // stored uid the comparison is false and the other-person page opens.
            String uid = PersonDetailItemAdapterPersonClickListener1.userPrefs
                    .getString("uid", null);
            if (item.getUid().equals(uid)) {
                Intent intent = new Intent(PersonDetailItemAdapterPersonClickListener1.context, MyPersonalPageActivity.class);
                intent.putExtra("uid", uid);
                PersonDetailItemAdapterPersonClickListener1.context.startActivity(intent);
            } else {
                Intent intent = new Intent(PersonDetailItemAdapterPersonClickListener1.context,
                        OtherPersonPageActivity.class);
                // The other-person page receives the item's uid value under the "uid" extra.
                // The context is cast to Activity for the fade, so it must be one.
                intent.putExtra("uid", item.getUid());
                PersonDetailItemAdapterPersonClickListener1.context.startActivity(intent);
                ((Activity)PersonDetailItemAdapterPersonClickListener1.context).overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

}
