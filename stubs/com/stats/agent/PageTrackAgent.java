// Stand-in for the page-tracking analytics agent as imported from com.stats.agent: it records nothing.
package com.stats.agent;

import android.content.Context;

public class PageTrackAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
