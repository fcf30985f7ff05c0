// Stand-in for the Baidu map SDK's marker on the map.
package com.baidu.mapapi.map;

public class Marker {
    final MarkerOptions options;
    private final int zIndex;

    Marker(MarkerOptions options, int zIndex) {
        this.options = options;
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
