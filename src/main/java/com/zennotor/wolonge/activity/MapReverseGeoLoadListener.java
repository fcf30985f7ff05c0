/*
 * Places a marker for one given reverse-geocode result once an avatar image has loaded. The bitmap
 * and the result's address go into the marker view, which is rendered as a marker at the result's
 * location, and the map is centred there. Because the listener holds its own result, each load
 * draws at the place it was created for, even if the activity has moved on to another result.
 * Start, failure and cancel do nothing.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

final class MapReverseGeoLoadListener extends SimpleImageLoadingListener {

  final MapPageActivity mapActivity;
  final CircleImageView avatarView;
  final TextView addressView;
  final ReverseGeoCodeResult geoCodeResult;
  final View markerView;
  
  MapReverseGeoLoadListener(MapPageActivity activity, CircleImageView avatarView,
      TextView addressView, ReverseGeoCodeResult geoCodeResult, View markerView) {
    this.mapActivity = activity;
    this.avatarView = avatarView;
    this.addressView = addressView;
    this.geoCodeResult = geoCodeResult;
    this.markerView = markerView;
  }
  
  @Override
  public void onLoadingStarted(String imageUri, View view) {

  }
  
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // Without a map, the loaded image is not used.
    if (mapActivity.baiduMap != null) {
      avatarView.setImageBitmap(loadedImage);
      addressView.setText(geoCodeResult.getAddress());
      // The image and address must be set before fromView, because the marker icon is a snapshot
      // of markerView.
      mapActivity.baiduMap.addOverlay(new MarkerOptions().position(geoCodeResult.getLocation())
          .icon(BitmapDescriptorFactory.fromView(markerView)));
      mapActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.
          newLatLng(geoCodeResult.getLocation()));
    }
  }
  
  @Override
  public void onLoadingCancelled(String imageUri, View view) {

  }
  
}
