package com.zennotor.wolonge.View;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * SwipeMenuListView's wrapper adapter: menus come from the list's SwipeMenuCreator, taps go to its
 * CancelFollowListener, and the open row is then closed.
 */
final class SwipeMenuAdapter extends SectionedListAdapter
{
    final SwipeMenuListView listView;

    SwipeMenuAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter)
    {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public final void createMenu(SwipeMenu menu)
    {
        if (this.listView.swipeListener != null)
            this.listView.swipeListener.create(menu);
    }

    @Override
    public final void onItemClick(SectionItem menuView, int index)
    {
        if (this.listView.menuStateListener != null)
            this.listView.menuStateListener.onMenuItemClick(menuView.getPosition(), index);
        if (this.listView.menuView != null)
            this.listView.menuView.closeMenu();
    }
}
