/*
 * Runnable that hides the keyboard through KeyboardUtil, then sets the window's soft input mode to
 * always hidden, so the keyboard stays hidden when the window gains focus.
 */
package com.zennotor.wolonge.activity;

import android.view.WindowManager;

import org.qii.weiciyuan.support.utils.KeyboardUtil;

final class ShowKeyboardRunnable implements Runnable {

    final NewPublishMainBActivity activity;

    ShowKeyboardRunnable(NewPublishMainBActivity activity) {
        this.activity=activity;
    }

    public final void run() {
        KeyboardUtil.hideKeyboard(activity);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
