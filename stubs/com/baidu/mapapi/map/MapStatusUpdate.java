// Stand-in for the Baidu map SDK's camera change: moves the map centre to a point, or zooms.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    // Zoom levels to add (zoomIn/zoomOut); 0 for a move.
    final float zoomBy;

    MapStatusUpdate(LatLng target) {
        this.target = target;
        this.zoomBy = 0;
    }

    MapStatusUpdate(float zoomBy) {
        this.target = null;
        this.zoomBy = zoomBy;
    }
}
