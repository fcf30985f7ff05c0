/*
 * Runnable whose only action is calling restoreEditorWeight, the same step HideKeyboardRunnable
 * runs.
 */
package com.zennotor.wolonge.activity;

final class ShowSmileyPickerRunnable implements Runnable {

    final NewPublishMainBActivity activity;

    ShowSmileyPickerRunnable(NewPublishMainBActivity activity) {
        this.activity=activity;
    }

    public final void run() {
        activity.restoreEditorWeight();
    }
}
