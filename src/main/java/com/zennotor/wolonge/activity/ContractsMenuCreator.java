/*
 * Builds swipe menus for ContractsInAppActivity's list: rows of view type 0 or 2 get one item
 * whose width comes from dp90ToPx, and other types get none.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;

final class ContractsMenuCreator implements SwipeMenuCreator {
	final ContractsInAppActivity activity;

	ContractsMenuCreator(ContractsInAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void create(SwipeMenu menu) {
		// Types 0 and 2 share one branch; any other value, such as 1, leaves the menu empty.
		switch (menu.getViewType()) {
		case 0:
		case 2:
			new SwipeMenuItem(this.activity.getApplicationContext());
			SwipeMenuItem item = new SwipeMenuItem(this.activity
					.getApplicationContext());
			item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			item.setWidth(ContractsInAppActivity.dp90ToPx(this.activity));
			item.applyDefaultStyle();
			menu.addMenuItem(item);
			break;
		default:
			break;
		}
	}
}
