/*
 * Pager with a single page, the fragment from SelectFriendsFragment.getInstance(). Any index other
 * than 0 yields null, but the count of 1 keeps the pager from asking for one.
 */
package com.zennotor.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennotor.wolonge.fragment.SelectFriendsFragment;

public final class InfoPagerAdapter extends FragmentStatePagerAdapter {
    public InfoPagerAdapter(final FragmentManager manager) {
        super(manager);
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Fragment getItem(final int index) {
        SelectFriendsFragment f = null;
        switch (index) {
            case 0:
                f = SelectFriendsFragment.getInstance();
                break;
        }
        return f;
    }
}
