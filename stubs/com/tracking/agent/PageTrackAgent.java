// Stand-in for the page-tracking analytics agent as imported from com.tracking.agent (page pause
// and resume, error reports): it records nothing.
package com.tracking.agent;

import android.content.Context;

public class PageTrackAgent {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void track(Context context, String error) {
    }
}
