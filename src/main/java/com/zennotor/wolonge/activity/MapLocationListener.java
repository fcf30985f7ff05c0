/*
 * Turns the next usable location fix into a single nearby-search request. This happens when the
 * map activity is following the user and its type is not 1: it posts latitude, longitude and len=4
 * with 24, reporting to the activity. It then clears followUserLocation, so later fixes send
 * nothing until that flag is set again.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.async.HttpPostTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class MapLocationListener implements BDLocationListener {
  
  final MapPageActivity mapActivity;
  
  public MapLocationListener(MapPageActivity activity) {
    this.mapActivity = activity;
  }
  
  @Override
  public final void onReceiveLocation(BDLocation location) {
    // Null and failed locations are ignored.
    if (location != null && AppUtils.isLocationFix(location)) {
      if (mapActivity.followUserLocation && mapActivity.type != 1) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("lat", location.getLatitude() + ""));
        values.add(new BasicNameValuePair("lng", location.getLongitude() + ""));
        values.add(new BasicNameValuePair("len", "4"));
        HttpPostTask task = new HttpPostTask("http://map.service.example/map/nearBy", values,
            24);
        task.setCallback(mapActivity);
        task.execute();
        // The flag is cleared right after execute, so a second fix arriving before the reply
        // doesn't send another request.
        mapActivity.followUserLocation = false;
      }
    }
  }

  @Override
  public void onReceivePoi(BDLocation poiLocation) {
    
  }
}
