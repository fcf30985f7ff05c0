/*
 * Handles a dialog's negative button: if a listener is set, it reports the dialog's position as
 * removed, then dismisses the dialog either way.
 */
package com.zennotor.wolonge.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    
    final DialogHelper dialog;

    NegativeClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        OnPositionListener listener = dialog.getListener();
        if (null != listener)
            listener.onPositionRemoved(dialog.position);
        dialog.dismiss();
    }
}
