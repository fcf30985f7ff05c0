/*
 * When run, calls restoreEditorWeight on the publish activity; PublishReloadRunnable makes the
 * same call.
 */
package com.zennotor.wolonge.activity;

final class PublishRefreshRunnable
    implements Runnable
{
    PublishRefreshRunnable(NewPublishAActivity newpublishaactivity)
    {
        activity = newpublishaactivity;
    }

    public final void run()
    {
        activity.restoreEditorWeight();
    }

    final NewPublishAActivity activity;
}
