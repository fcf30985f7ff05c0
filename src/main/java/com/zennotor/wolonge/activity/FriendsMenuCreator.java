/*
 * Builds the swipe menu of each friends-list row from the row's view type: friend rows get one
 * delete item, whose tap FriendsUnfollowListener handles, and header rows get nothing.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;

/**
 * Swipe menu of the friend rows of FriendsListTestActivity: one red 90dp delete item for friend
 * rows (view types 0 and 2); section headers (type 1) get none.
 */
final class FriendsMenuCreator implements SwipeMenuCreator {
	final FriendsListTestActivity activity;

	FriendsMenuCreator(FriendsListTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
		case 0:
		case 2:
			SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			// The width is given in dp and converted to pixels for this activity's screen density,
			// so the item is 90dp wide on any display.
			deleteItem.setWidth(AppUtils.dip2px(activity, 90f));
			deleteItem.applyDefaultStyle();
			menu.addMenuItem(deleteItem);
			break;
		default:
			// Any other view type, section headers included, leaves the menu with no items.
			break;
		}
	}
}
