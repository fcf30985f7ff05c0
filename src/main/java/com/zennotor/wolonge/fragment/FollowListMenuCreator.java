/*
 * Builds the swipe menu for rows of the followed-company list. Rows of view type 0 get one action
 * item 90 dp wide, converted to pixels through the host activity, and rows of other view types get
 * no menu. The context and the size both come from the fragment's weak activity reference, so the
 * host must still be alive and must be a MainActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;
import com.zennotor.wolonge.activity.MainActivity;

final class FollowListMenuCreator implements SwipeMenuCreator {
	final FollowedCompaniesFragment fragment;

	FollowListMenuCreator(FollowedCompaniesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
		default:
			return;
		case 0:
			SwipeMenuItem actionItem = new SwipeMenuItem(((MainActivity) this.fragment.activityRef
					.get()).getApplicationContext());
			actionItem.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
			actionItem.setWidth(AppUtils.dip2px((Context) this.fragment.activityRef
					.get(), 90.0F));
			actionItem.applyDefaultStyle();
			actionItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			menu.addMenuItem(actionItem);
			return;
		}
	}
}
