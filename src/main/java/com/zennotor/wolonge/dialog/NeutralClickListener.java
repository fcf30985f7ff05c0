package com.zennotor.wolonge.dialog;

import android.view.View;

/**
 * Shares the DialogHelper with the other button handlers, and all three end by dismissing that
 * same dialog.
 */
final class NeutralClickListener implements View.OnClickListener {
    
    final DialogHelper dialog;

    NeutralClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The neutral button does not notify the listener; it only closes the dialog.
        if (dialog.getListener() != null) {
            int position = dialog.position;
        }
        dialog.dismiss();
    }

}
