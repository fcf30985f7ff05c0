/*
 * Builds the swipe menu for each friends list row. Rows of view type 0 or 2 get one item with a
 * fixed opaque background color, a width taken from the activity, and the default style. Rows of
 * any other view type get a menu with no items.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennotor.wolonge.View.SwipeMenu;
import com.zennotor.wolonge.View.SwipeMenuCreator;
import com.zennotor.wolonge.View.SwipeMenuItem;

final class FriendsMenuItemListener implements SwipeMenuCreator
{

    FriendsMenuItemListener(NewFriendsActivity newfriendsactivity)
    {
        activity = newfriendsactivity;
    }

    public final void create(SwipeMenu swipemenu)
    {
        // The switch is on the row's view type, so the menu's item count depends only on that
        // value: one item for 0 or 2, none otherwise.
        switch(swipemenu.getViewType())
        {
        case 0:
        case 2:
        {
            SwipeMenuItem swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
            swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
            swipemenuitem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
            // The width comes from the static NewFriendsActivity.getMenuItemWidth, which is passed
            // the activity.
            swipemenuitem.setWidth(NewFriendsActivity.getMenuItemWidth(activity));
            swipemenuitem.applyDefaultStyle();
            swipemenu.addMenuItem(swipemenuitem);
            break;
        }
        default:
            break;
        }
    }

    final NewFriendsActivity activity;
}
