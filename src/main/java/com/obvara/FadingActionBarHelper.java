package com.obvara;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public final class FadingActionBarHelper {
    private final ActionBar actionBar;
    private Drawable background;
    private int alpha = 255;

    public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
        this.actionBar = actionBar;
        // mutate() keeps alpha changes from affecting other drawables that share this one's state.
        // A null drawable throws here.
        this.background = drawable.mutate();
        this.actionBar.setBackgroundDrawable(this.background);
        if (this.alpha != 255) {
            int alpha = this.alpha;
            if (this.background == null) {
                Log.w("FadingActionBarHelper", "Set action bar background before setting the alpha level!");
            } else {
                if (!Boolean.valueOf(this.alphaLocked).booleanValue()) {
                    this.background.setAlpha(alpha);
                }
                this.alpha = alpha;
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Drawable.getAlpha exists only from API 19, so older versions keep the default 255.
            this.alpha = this.background.getAlpha();
        }
    }

    private boolean alphaLocked;
}
