// Stand-in for the Baidu map SDK's map fragment: shows an empty MapView and hands out its map,
// which exists from construction so callers can use it before the fragment is attached.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private BaiduMap map = new BaiduMap(null);

    public static SupportMapFragment newInstance(BaiduMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.map = new BaiduMap(options.mapStatus);
        return fragment;
    }

    public BaiduMap getBaiduMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view made here holds its own BaiduMap, so its map is not the one getBaiduMap
        // returns; the Baidu fragment hands out the map of its own view.
        return new MapView(getActivity());
    }
}
