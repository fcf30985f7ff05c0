/*
 * Holds a bind activity, a target activity and a bundle so that run() can later call loadUserInfo
 * on the bind activity's qqUserInfo with them. The result goes to a QzoneShareListener built
 * around this runnable, which gives that listener access to these same fields.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.os.Bundle;

final class BindSocialAccountRunnable
    implements Runnable
{
    BindSocialAccountRunnable(BindSocialAccountActivity bindsocialaccountactivity, Activity activity1, Bundle bundle1)
    {
        bindActivity = bindsocialaccountactivity;
        activity = activity1;
        bundle = bundle1;
    }

    public final void run()
    {
        bindActivity.qqUserInfo.loadUserInfo(activity, bundle, new QzoneShareListener(this));
    }

    final Activity activity;
    final BindSocialAccountActivity bindActivity;
    final Bundle bundle;
}
