/*
 * Reports pull progress as an int during a pull, and a separate call when it ends.
 */
package com.zennotor.wolonge.View;

public interface ZoomListener
{
    void onPullChanged(int progress);

    void onPullEnd();
}
