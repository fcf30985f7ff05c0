/*
 * Handles a click by showing the soft keyboard on the comments activity's commentInput and then
 * unchecking its smileyToggle.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import org.qii.weiciyuan.support.utils.KeyboardUtil;

final class CommentsDetailCheckListener implements View.OnClickListener
{
    CommentsDetailCheckListener(NewCommentsDetailActivity newcommentsdetailactivity)
    {
        activity = newcommentsdetailactivity;
    }

    public final void onClick(View view)
    {
        KeyboardUtil.showKeyboard(activity.commentInput);
        // setChecked(false) fires the toggle's change listener only if the state actually changes
        // and a listener is attached.
        activity.smileyToggle.setChecked(false);
    }

    final NewCommentsDetailActivity activity;
}
