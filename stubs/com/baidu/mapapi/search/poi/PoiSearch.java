// Stand-in for the Baidu search SDK's place search. It answers only from what the caller gave:
// a nearby search finds one place, the keyword at the given point, on its first page; an in-city
// search has no point, so it finds nothing. Results come on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which queries its servers, this builds the answer from the option
     * alone: page 0 gives one place named by the keyword.
     */
    public void searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        if (option.pageNum == 0 && option.location != null && option.keyword != null) {
            PoiInfo place = new PoiInfo();
            place.name = option.keyword;
            place.address = "";
            place.location = option.location;
            places.add(place);
        }
        deliver(new PoiResult(option.pageNum, 1, places));
    }

    public void searchInCity(PoiCitySearchOption option) {
        deliver(new PoiResult(option.pageNum, 0, null));
    }

    public void destroy() {
        listener = null;
    }

    private void deliver(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
