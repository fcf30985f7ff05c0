package com.zennotor.wolonge.View;

/**
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
public abstract interface ZoomStatusListener
{
}
