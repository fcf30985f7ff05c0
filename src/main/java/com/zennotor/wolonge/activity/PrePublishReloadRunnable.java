/*
 * When run, calls restoreEditorWeight on the pre-publish activity, just as
 * PrePublishRefreshRunnable does.
 */
package com.zennotor.wolonge.activity;

final class PrePublishReloadRunnable
    implements Runnable
{
    PrePublishReloadRunnable(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final void run()
    {
        activity.restoreEditorWeight();
    }

    final NewPrePublishActivity activity;
}
