/*
 * Keeps the Baidu map inside UserFeedFragment pinned to that fragment's center point: each time a
 * map movement finishes, the map is animated back to the stored LatLng.
 */
package com.zennotor.wolonge.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

final class MapCenterListener implements OnMapStatusChangeListener {
	final UserFeedFragment owner;

	MapCenterListener(UserFeedFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onMapStatusChange(MapStatus status) {

	}

	// moves the map back onto the marker after every change
	@Override
	public final void onMapStatusChangeFinish(MapStatus status) {
		// Does nothing until the fragment has set center from its first feed A message.
		if (owner.center != null)
			owner.mapFragment.getBaiduMap().animateMapStatus(
					MapStatusUpdateFactory.newLatLng(owner.center));
	}

	@Override
	public final void onMapStatusChangeStart(MapStatus status) {

	}

}
