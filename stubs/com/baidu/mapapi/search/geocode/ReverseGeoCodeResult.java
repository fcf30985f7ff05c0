// Stand-in for the Baidu search SDK's reverse geocode result: the point that was asked about and
// an address, which the stand-in never knows (it is empty).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public String getAddress() {
        return "";
    }

    public LatLng getLocation() {
        return location;
    }
}
