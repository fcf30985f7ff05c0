/*
 * Handles a dialog's positive button: it reports the dialog's position as changed to the listener,
 * if one is set, then dismisses the dialog either way.
 */
package com.zennotor.wolonge.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    
    final DialogHelper dialog;

    PositiveClickListener(DialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        OnPositionListener listener = dialog.getListener();
        if (null != listener)
            listener.onPositionChanged(dialog.position);
        dialog.dismiss();
    }

}
