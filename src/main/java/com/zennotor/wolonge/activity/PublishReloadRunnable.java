/*
 * When run, calls restoreEditorWeight on the publish activity, just as PublishRefreshRunnable
 * does.
 */
package com.zennotor.wolonge.activity;

final class PublishReloadRunnable
    implements Runnable
{
    PublishReloadRunnable(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final void run()
    {
        activity.restoreEditorWeight();
    }

    final NewPublishAActivity activity;
}
