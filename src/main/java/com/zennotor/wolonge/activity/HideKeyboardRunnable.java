/*
 * Runnable whose only action is calling restoreEditorWeight on the activity.
 */
package com.zennotor.wolonge.activity;

final class HideKeyboardRunnable implements Runnable {
    final NewPublishMainBActivity activity;

    HideKeyboardRunnable(NewPublishMainBActivity activity) {
        this.activity=activity;
    }

    public final void run() {
        this.activity.restoreEditorWeight();
    }
}
