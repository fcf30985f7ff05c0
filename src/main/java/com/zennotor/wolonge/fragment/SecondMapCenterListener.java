/*
 * Keeps the Baidu map of UserProfileFragment fixed on that fragment's location field: whenever a
 * map status change finishes, the map is animated back to it.
 */
package com.zennotor.wolonge.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

final class SecondMapCenterListener implements OnMapStatusChangeListener {
	final UserProfileFragment owner;

	SecondMapCenterListener(UserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onMapStatusChange(MapStatus status) {

	}

	// moves the map back onto the stored location after every change
	@Override
	public final void onMapStatusChangeFinish(MapStatus status) {
		// A null location leaves the map wherever the change ended.
		if (owner.location != null)
			owner.mapFragment.getBaiduMap().animateMapStatus(
					MapStatusUpdateFactory.newLatLng(owner.location));
	}

	@Override
	public final void onMapStatusChangeStart(MapStatus status) {
		
	}

}
