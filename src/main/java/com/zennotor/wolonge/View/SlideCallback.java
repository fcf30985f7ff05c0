/*
 * Declares onSlideDone, a no-argument notification for implementers to receive.
 */
package com.zennotor.wolonge.View;

public abstract interface SlideCallback
{
  public abstract void onSlideDone();
}
