package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zennotor.wolonge.R;

/**
 * 抽屉关闭打开事件监听器
 */
final class SingleAlbumDrawerToggle extends ActionBarDrawerToggle {

	final SingleAlbumActivity activity;
	
	/**
	 * activity supplies the titles. mActivity and mDrawerLayout go to the superclass along with
	 * the drawer icon and the open and close descriptions.
	 */
	SingleAlbumDrawerToggle(SingleAlbumActivity activity, Activity mActivity, DrawerLayout mDrawerLayout) {
		super(mActivity, mDrawerLayout, R.drawable.ic_drawer,
            R.string.open_drawer_content_description,
            R.string.close_drawer_content_description);
		
		this.activity = activity;
	}
	
	/** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View drawerView) {
    	// Closing restores the original title and opening shows the all-albums label. Both states
    	// rebuild the menu.
    	activity.getActionBar().setTitle(activity.originalTitle);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
    	activity.getActionBar().setTitle(activity.allAlbumsLabel);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
