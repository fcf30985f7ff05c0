/*
 * An empty interface that only types the listener StringFilter stores.
 */
package com.zennotor.wolonge.Util;

public abstract interface StringFilterListener
{
}
