package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zennotor.wolonge.R;

/**
 * 抽屉关闭打开事件监听器 of AlbumActivity: closed shows the bucket title, open shows the album
 * label; both rebuild the menu (done/back are hidden while the drawer is open).
 */
final class AlbumDrawerToggle extends ActionBarDrawerToggle {

	final AlbumActivity activity;

	AlbumDrawerToggle(AlbumActivity activity, Activity mActivity, DrawerLayout mDrawerLayout) {
		super(mActivity, mDrawerLayout, R.drawable.ic_drawer,
            R.string.open_drawer_content_description,
            R.string.close_drawer_content_description);

		this.activity = activity;
	}

    @Override
    public void onDrawerClosed(View drawerView) {
    	activity.getActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    	activity.getActionBar().setTitle(activity.albumTitle);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
