/*
 * Opens another user's profile page when a feed avatar is tapped, passing the post's getTitle
 * value as the uid extra. Taps on the stored user's own avatar do nothing. It reads context and
 * currentUid from the FeedAdapter that created it.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.OrderDetailBean;

final class UserAvatarClickListener implements View.OnClickListener {
	final FeedAdapter adapter;
	final OrderDetailBean post;

	UserAvatarClickListener(FeedAdapter adapter, OrderDetailBean post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent();
		// currentUid is an empty string when no uid is stored, and then every tap navigates.
		if (!adapter.currentUid.equals(post.getTitle())) {// 首先判断点击的是否是自己的头像
			intent.setClass(adapter.context, OtherPersonPageActivity.class);
			intent.putExtra("uid", post.getTitle());
			// context must be an Activity for the cast below; the fade transition is applied to
			// the launch just started.
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
