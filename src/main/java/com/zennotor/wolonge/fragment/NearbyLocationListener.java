/*
 * Turns the first usable location fix into a single request for nearby posts, whose reply reaches
 * NearbyFragment.onObject as type 24.
 */
package com.zennotor.wolonge.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask;

public final class NearbyLocationListener implements BDLocationListener {

	final NearbyFragment owner;
	
	public NearbyLocationListener(NearbyFragment nearbyFragment) {
		owner = nearbyFragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if(location != null && owner.needLocation) {
			if(owner.searchState == 1) return;
			// A fix is skipped while searchState is 1 or when AppUtils.isLocationFix rejects it;
			// needLocation then stays true, so a later fix can retry.
			if(!AppUtils.isLocationFix(location)) return;
			List data = new ArrayList();
			data.add(new BasicNameValuePair("lat", location.getLatitude() + ""));
			data.add(new BasicNameValuePair("lng", location.getLongitude() + ""));
			data.add(new BasicNameValuePair("len", "4"));
			HttpPostTask task24 = new HttpPostTask(
					"http://api.example/map/nearBy", data,
					24);
			task24.setCallback(owner);
			task24.execute();
			// Cleared after posting, so the periodic fixes that follow send nothing more.
			owner.needLocation = false;
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {
		
	}

}
