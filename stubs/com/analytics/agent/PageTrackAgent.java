// Stand-in for the page-tracking analytics agent as imported from com.analytics.agent: it records nothing.
package com.analytics.agent;

import android.content.Context;

public class PageTrackAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
