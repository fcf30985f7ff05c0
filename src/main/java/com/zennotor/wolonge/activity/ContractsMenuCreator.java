package com.zennotor.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;

final class ContractsMenuCreator implements SwipeMenuCreator {
	final ContractsInAppActivity activity;

	ContractsMenuCreator(ContractsInAppActivity paramContractsInAppActivity) {
		this.activity = paramContractsInAppActivity;
	}

	@Override
	public final void create(SwipeMenu paramSwipeMenu) {
		switch (paramSwipeMenu.getViewType()) {
		case 0:
		case 2:
			new SwipeMenuItem(this.activity.getApplicationContext());
			SwipeMenuItem localSwipeMenuItem = new SwipeMenuItem(this.activity
					.getApplicationContext());
			localSwipeMenuItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			localSwipeMenuItem.setWidth(ContractsInAppActivity.dp90ToPx(this.activity));
			localSwipeMenuItem.applyDefaultStyle();
			paramSwipeMenu.addMenuItem(localSwipeMenuItem);
			break;
		default:
			break;
		}
	}
}
