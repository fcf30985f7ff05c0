// Stand-in for the Baidu map SDK's map view: an empty frame that draws nothing. Like the real
// view it holds three children (map surface, logo, zoom controls), because the app removes the
// last two with removeViewAt.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(null);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            addView(new View(context));
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here; the Baidu view pauses, resumes and frees its map rendering in these calls.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
