package com.zennotor.wolonge.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one list row's swipe menu. The row's view type is set before the SwipeMenuCreator
 * fills it, so the creator can give each kind of row its own menu (or none).
 */
public class SwipeMenu
{
    private final int viewType;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu(int viewType)
    {
        this.viewType = viewType;
    }

    public int getViewType()
    {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item)
    {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems()
    {
        return menuItems;
    }
}
