/*
 * Recomputes the minute range on each wheel change, except while minuteLimited is set.
 * WheelScrollListener sets that flag during a scroll, so a drag does not update the range on every
 * step.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

final class WheelChangedListener implements OnWheelChangedListener {

    final PredictTimeActivity activity;

    WheelChangedListener(PredictTimeActivity activity) {
        this.activity=activity;
    }

    public final void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (!activity.minuteLimited) {
            activity.updateMinuteRange();
        }

    }
}
