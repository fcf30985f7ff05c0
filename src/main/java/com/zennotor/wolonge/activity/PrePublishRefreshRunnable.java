/*
 * When run, calls restoreEditorWeight on the pre-publish activity; PrePublishReloadRunnable makes
 * the same call.
 */
package com.zennotor.wolonge.activity;

final class PrePublishRefreshRunnable
    implements Runnable
{
    PrePublishRefreshRunnable(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final void run()
    {
        activity.restoreEditorWeight();
    }

    final NewPrePublishActivity activity;
}
