/*
 * An empty interface that only types the listener PersonalInfoFilter stores.
 */
package com.zennotor.wolonge.Util;

public abstract interface PersonalInfoFilterListener
{
}
