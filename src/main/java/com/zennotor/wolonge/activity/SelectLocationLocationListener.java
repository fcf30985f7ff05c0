/*
 * On the first usable location fix while followLocation is set, stores the fix in
 * SelectLocationActivity.location and starts a nearby POI search there. followLocation is cleared
 * first, so later fixes start no new search. POI callbacks are ignored.
 */
package com.zennotor.wolonge.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennotor.wolonge.Util.AppUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

/**
 * 百度定位监听
 */
public final class SelectLocationLocationListener implements BDLocationListener {

	final SelectLocationActivity activity;
	
	public SelectLocationLocationListener(SelectLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && activity.followLocation && AppUtils.isLocationFix(location)) {
			activity.followLocation = false;
			activity.location = new LatLng(location.getLatitude(), location.getLongitude());
			// 发起附近搜索
			activity.poiSearch.searchNearby((new PoiNearbySearchOption())
	            .location(activity.location).radius(1000).pageNum(0).keyword("休闲"));
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
