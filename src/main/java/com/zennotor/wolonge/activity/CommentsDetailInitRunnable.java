/*
 * When run, hides the soft keyboard for the comments activity through KeyboardUtil, using only the
 * activity reference it holds.
 */
package com.zennotor.wolonge.activity;

import org.qii.weiciyuan.support.utils.KeyboardUtil;

final class CommentsDetailInitRunnable
    implements Runnable
{
    CommentsDetailInitRunnable(NewCommentsDetailActivity newcommentsdetailactivity)
    {
        activity = newcommentsdetailactivity;
    }

    public final void run()
    {
        KeyboardUtil.hideSoftInput(activity);
    }

    final NewCommentsDetailActivity activity;
}
