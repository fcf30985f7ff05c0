// Stand-in for the Baidu search SDK's place search result: one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final int currentPageNum;
    private final int totalPageNum;
    private final List<PoiInfo> allPoi;

    PoiResult(int currentPageNum, int totalPageNum, List<PoiInfo> allPoi) {
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
        this.allPoi = allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
