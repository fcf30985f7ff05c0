/*
 * Opens a screen for the user behind a tapped avatar, using the login token, own uid and context
 * held by the MessageAdapter4 that created it. A null token opens WelcomeActivity. Otherwise the
 * bean's uid picks MyPersonalPageActivity when it equals the adapter's uid, or
 * OtherPersonPageActivity otherwise. Each branch starts its screen with a fade transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/*
* 头像的监听器
*/
final class AvatarClickListener implements View.OnClickListener {

	final PersonalInfoBean bean;
	final MessageAdapter4 adapter;

	@Override
	public void onClick(View v) {
		// The adapter read the token and uid once, when it was built, so this check sees the login
		// state of that moment.
		if (adapter.loginToken == null) {
			// The context must be an Activity, because every branch casts it to call
			// overridePendingTransition.
			Intent intent = new Intent(adapter.context, WelcomeActivity.class);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out); // 页面切换伪动画
		} else {
			if (bean.getUid().equals(adapter.uid)) {
				Intent intent = new Intent(adapter.context,
						MyPersonalPageActivity.class);
				intent.putExtra("uid", adapter.uid);
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out); // 页面切换伪动画
			} else {
				Intent intent = new Intent(adapter.context,
						OtherPersonPageActivity.class);
				intent.putExtra("uid", bean.getUid());
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out); // 页面切换伪动画
			}

		}

	}

	AvatarClickListener(MessageAdapter4 adapter, PersonalInfoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
}
