// Stand-in for the Baidu search SDK's in-city place search request.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    int pageNum;

    /**
     * The city and keyword are ignored here, unlike the Baidu request, which keeps them.
     */
    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
