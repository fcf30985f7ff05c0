/*
 * Implements the friends screen's menu-state callback with an empty body, so state changes leave
 * everything unchanged.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.View.MenuStateListenerCallback;

final class FriendsEmptyActionListener implements MenuStateListenerCallback
{

    FriendsEmptyActionListener(NewFriendsActivity newfriendsactivity)
    {
        activity = newfriendsactivity;
    }

    public final void onMenuStateChanged(int i)
    {
    }

    final NewFriendsActivity activity;
}
