package com.zennotor.wolonge.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Adapter a swipe list shows in place of the one it was given: every row of the inner adapter is
 * put into a DraggableView whose menu is built, once per row view, for the row's view type.
 * Subclasses say who builds the menus and who hears the taps on them.
 */
abstract class SectionedListAdapter implements WrapperListAdapter
{
    private final Context context;
    private final ListAdapter adapter;

    SectionedListAdapter(Context context, ListAdapter adapter)
    {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void createMenu(SwipeMenu menu);

    public abstract void onItemClick(SectionItem menuView, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DraggableView row;
        if (convertView == null)
        {
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
            createMenu(menu);
            row = new DraggableView(content, new SectionItem(context, menu, this));
        }
        else
        {
            // A recycled row has the same view type, so its menu fits; it comes back closed.
            row = (DraggableView) convertView;
            row.closeMenu();
            row.setContentView(adapter.getView(position, row.getContentView(), parent));
        }
        row.setPosition(position);
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter()
    {
        return adapter;
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position)
    {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position)
    {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        adapter.unregisterDataSetObserver(observer);
    }
}
