/*
 * Collects alert text settings through chained setters and packs them into a Bundle when the base
 * DialogBuilder asks for arguments. self() returns this so that inherited fluent methods keep the
 * AlertBuilder type.
 */
package com.zennotor.wolonge.dialog;

import com.zennotor.wolonge.R;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public final class AlertBuilder extends DialogBuilder<AlertBuilder> {

    private CharSequence message;
    private String title;
    private String positiveButton;
    private String negativeButton;
    private String neutralButton;
    private boolean useDefaultButton = true;

    protected AlertBuilder(Context context, FragmentManager manager,
                           Class dialogHelper) {
        super(context, manager, dialogHelper);
    }

    @Override
    protected final AlertBuilder self() {
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    protected final Bundle buildArguments() {
        // Without any button set, a default positive button is shown.
        if (useDefaultButton && null == positiveButton && null == negativeButton)
            positiveButton = appContext.getString(R.string.dialog_ok);

        // Unset fields go into the Bundle as null values under their keys, and whatever reads
        // these arguments must use the same key strings.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("message", message);
        bundle.putString("title", title);
        bundle.putString("positive_button", positiveButton);
        bundle.putString("negative_button", negativeButton);
        bundle.putString("neutral_button", neutralButton);
        return bundle;
    }

    public AlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertBuilder setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public AlertBuilder setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

}
