/*
 * Brackets each wheel scroll. A scroll start sets minuteLimited so that WheelChangedListener skips
 * updates; a scroll end clears the flag and calls updateMinuteRange once for the final position.
 */
package com.zennotor.wolonge.activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

final class WheelScrollListener implements OnWheelScrollListener {

    final PredictTimeActivity activity;

    WheelScrollListener(PredictTimeActivity activity) {
        this.activity=activity;
    }

    public final void onScrollingFinished(AbstractWheel wheel) {
        activity.minuteLimited = false;
        activity.updateMinuteRange();
    }

    public final void onScrollingStarted(AbstractWheel wheel) {
        activity.minuteLimited = true;
    }
}
