// Stand-in for the page-tracking analytics agent as imported from com.analytics.tracking: it records nothing.
package com.analytics.tracking;

import android.content.Context;

public class PageTrackAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
