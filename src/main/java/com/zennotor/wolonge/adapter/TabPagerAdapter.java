/*
 * Pager of four guide pages, each a GuidePageFragment built for its position. As a
 * FragmentPagerAdapter it keeps created pages in the fragment manager and calls getItem only for
 * pages not yet created.
 */
package com.zennotor.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennotor.wolonge.fragment.GuidePageFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public TabPagerAdapter(final FragmentManager manager) {
        super(manager);
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Fragment getItem(final int position) {
        Fragment f = null;
        // Every case builds the same fragment type with its own position; positions above 3 would
        // return null, which getCount rules out.
        switch (position) {
            case 0:
                f = GuidePageFragment.newInstance(position);
                break;
            case 1:
                f = GuidePageFragment.newInstance(position);
                break;
            case 2:
                f = GuidePageFragment.newInstance(position);
                break;
            case 3:
                f = GuidePageFragment.newInstance(position);
                break;
        }
        return f;
    }
}
