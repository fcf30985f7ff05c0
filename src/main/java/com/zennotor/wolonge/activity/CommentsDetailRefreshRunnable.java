/*
 * When run, calls resetPickerWeight on the comments activity; all of the layout work happens
 * inside that method.
 */
package com.zennotor.wolonge.activity;

final class CommentsDetailRefreshRunnable
    implements Runnable
{
    CommentsDetailRefreshRunnable(NewCommentsDetailActivity newcommentsdetailactivity)
    {
        activity = newcommentsdetailactivity;
    }

    public final void run()
    {
        activity.resetPickerWeight();
    }

    final NewCommentsDetailActivity activity;
}
