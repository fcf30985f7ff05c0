package com.zennotor.wolonge.View;

/**
 * Told at the end of each swipe on a list row: the position of the row whose menu stays open, or
 * -1 when the menu closed.
 */
public interface MenuStateListenerCallback
{
    void onMenuStateChanged(int position);
}
