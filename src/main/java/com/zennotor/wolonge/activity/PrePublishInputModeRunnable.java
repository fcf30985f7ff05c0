/*
 * When run, hides the soft keyboard and then sets the window's soft input mode to 3
 * (SOFT_INPUT_STATE_ALWAYS_HIDDEN), so the keyboard stays hidden when the window gains focus.
 */
package com.zennotor.wolonge.activity;

import org.qii.weiciyuan.support.utils.KeyboardUtil;

final class PrePublishInputModeRunnable
    implements Runnable
{
    PrePublishInputModeRunnable(NewPrePublishActivity newprepublishactivity)
    {
        activity = newprepublishactivity;
    }

    public final void run()
    {
        KeyboardUtil.hideSoftInput(activity);
        activity.getWindow().setSoftInputMode(3);
    }

    final NewPrePublishActivity activity;
}
