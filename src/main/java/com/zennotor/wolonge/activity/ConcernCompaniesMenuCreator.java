/*
 * Builds the swipe menu for the followed-companies list: rows of view type 0 get a single item 90
 * dp wide, and rows of any other type get none.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;

final class ConcernCompaniesMenuCreator implements SwipeMenuCreator {
	final ConcernCompaniesListTestActivity activity;

	ConcernCompaniesMenuCreator(ConcernCompaniesListTestActivity paramConcernCompaniesListTestActivity) {
		this.activity = paramConcernCompaniesListTestActivity;
	}

	@Override
	public final void create(SwipeMenu swipeMenu) {
		// Case 0 falls out of the switch to the code below, while every other type returns early.
		switch (swipeMenu.getViewType()) {
		default:
			return;
		case 0:
		}
		SwipeMenuItem item = new SwipeMenuItem(this.activity.getApplicationContext());
		item.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
		// dip2px turns 90 dp into pixels for this activity's display.
		item.setWidth(AppUtils.dip2px(this.activity, 90.0F));
		item.applyDefaultStyle();
		item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		swipeMenu.addMenuItem(item);
	}
}
