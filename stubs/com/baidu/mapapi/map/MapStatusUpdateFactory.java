// Stand-in for the Baidu map SDK's factory of camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(1f);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(-1f);
    }
}
