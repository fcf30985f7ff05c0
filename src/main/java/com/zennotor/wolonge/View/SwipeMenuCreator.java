package com.zennotor.wolonge.View;

/**
 * Fills the swipe menu of a list row; called once per row view, with the row's view type set on
 * the menu.
 */
public interface SwipeMenuCreator
{
    void create(SwipeMenu menu);
}
