// Stand-in for the Baidu search SDK's suggestion request.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    /**
     * Ignores the point, unlike the SDK, which uses it.
     */
    public SuggestionSearchOption location(LatLng location) {
        return this;
    }
}
