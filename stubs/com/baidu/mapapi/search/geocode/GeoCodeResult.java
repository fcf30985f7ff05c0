// Stand-in for the Baidu search SDK's forward geocode result. The stand-in geocoder only does
// reverse geocoding, so this result is never delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
