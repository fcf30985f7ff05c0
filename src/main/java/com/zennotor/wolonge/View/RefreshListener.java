package com.zennotor.wolonge.View;

/**
 * A screen whose list can be reloaded from the first page (ContractsInAppActivity,
 * NewFriendsActivity).
 */
public interface RefreshListener
{
    void refresh();
}
