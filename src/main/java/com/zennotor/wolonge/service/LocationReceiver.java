package com.zennotor.wolonge.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennotor.wolonge.Util.AppUtils;

public final class LocationReceiver implements BDLocationListener {

	final GetLocationService service;
	
	public LocationReceiver(GetLocationService service) {
		this.service = service;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
 
		// A null or failed fix leaves the last stored coordinates untouched; values are saved as decimal
		// strings under "lat" and "lng".
		if (location != null && AppUtils.isLocationFix(location))
			service.prefs.edit()
					.putString("lat", "" + location.getLatitude())
					.putString("lng", "" + location.getLongitude()).commit();
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
