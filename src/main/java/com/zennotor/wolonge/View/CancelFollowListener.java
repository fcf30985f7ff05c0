/*
 * Single-method callback interface for taps on menu items in swipe rows.
 */
package com.zennotor.wolonge.View;

/**
 * Told which swipe-menu item was tapped: the list position of the row and the index of the item
 * in its menu.
 */
public interface CancelFollowListener
{
    void onMenuItemClick(int position, int index);
}
