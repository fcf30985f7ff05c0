package com.zennotor.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zennotor.wolonge.fragment.CommentListFragment;
import com.zennotor.wolonge.fragment.CommentsListFragment;
import com.zennotor.wolonge.fragment.MainTabFragment;
import com.zennotor.wolonge.fragment.MessageListFragment;

/**
 * Three fixed tabs. Each one registers its fragment as a callback on the hosting MainTabFragment
 * when it is created; MessagePageActivity hosts the pager itself and passes no MainTabFragment.
 */
public final class MainPagerAdapter extends FragmentStatePagerAdapter {
    private MainTabFragment fragmentHost;
    
    public MainPagerAdapter(final FragmentManager fm, final MainTabFragment fragment) {
        super(fm);
        fragmentHost = fragment;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        // This must match the cases in getItem. A position of 3 or more would make getItem return
        // null.
        return 3;
    }

    /**
     * FragmentStatePagerAdapter calls this only when it needs a new fragment for a position. That
     * is when the host callback is first pointed at a new tab; instantiateItem re-points it for
     * tabs restored from saved state.
     */
    @Override
    public final Fragment getItem(final int position) {
        Fragment item = null;
        switch (position) {
            // Position 0 goes to the content callback, 1 to the message callback and 2 to the
            // system callback. Reordering tabs must keep these pairings.
            case 0: {
                final CommentListFragment commentListFragment = new CommentListFragment();
                item = commentListFragment;
                if (fragmentHost != null) fragmentHost.setContentCallback(commentListFragment);
                break;
            }
            case 1: {
                final MessageListFragment messageListFragment = new MessageListFragment();
                item = messageListFragment;
                if (fragmentHost != null) fragmentHost.setMessageCallback(messageListFragment);
                break;
            }
            case 2: {
                final CommentsListFragment systemListFragment = new CommentsListFragment();
                item = systemListFragment;
                if (fragmentHost != null) fragmentHost.setSystemCallback(systemListFragment);
                break;
            }
        }
        return item;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // The superclass returns the existing fragment for this position, or builds one through
        // getItem.
        final Fragment fragment = (Fragment)super.instantiateItem(container, position);
        final String fragmentTag = fragment.getTag();
        if (fragmentHost != null) {
            if (position == 0 && fragment instanceof CommentListFragment) fragmentHost.setContentCallback((CommentListFragment)fragment);
            else if (position == 1 && fragment instanceof MessageListFragment) fragmentHost.setMessageCallback((MessageListFragment)fragment);
            else if (position == 2 && fragment instanceof CommentsListFragment) fragmentHost.setSystemCallback((CommentsListFragment)fragment);
        }
        return fragment;
    }
}
