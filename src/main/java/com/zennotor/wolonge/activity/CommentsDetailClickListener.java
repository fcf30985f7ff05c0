package com.zennotor.wolonge.activity;

import android.view.View;

import org.qii.weiciyuan.support.b.a_2;

final class CommentsDetailClickListener implements View.OnClickListener {
	final CommentsDetailActivity activity;

	CommentsDetailClickListener(CommentsDetailActivity paramCommentsDetailActivity) {
		this.activity = paramCommentsDetailActivity;
	}

	public final void onClick(View paramView) {
		a_2.b(this.activity.commentInput);
		this.activity.smileyToggle.setChecked(false);
	}
}
