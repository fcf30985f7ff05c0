// Stand-in for the Baidu location SDK's client: after start() and on each requestLocation() it
// reports, on the main thread, one fix whose latitude and longitude come from the system
// properties "wolonge.lat" and "wolonge.lng". When they are unset or not numbers, no fix is
// reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Because the options are dropped, a scan span set through them brings no repeated fixes; the
     * Baidu client reports again at each span.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation fix = currentFix();
                if (!started || fix == null) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private static BDLocation currentFix() {
        String lat = System.getProperty("wolonge.lat");
        String lng = System.getProperty("wolonge.lng");
        if (lat == null || lng == null) {
            return null;
        }
        try {
            return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
