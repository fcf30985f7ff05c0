/*
 * Declares one no-argument, no-result callback, onAction, for implementers.
 */
package com.zennotor.wolonge.View;

public abstract interface ActionListener
{
  public abstract void onAction();
}
