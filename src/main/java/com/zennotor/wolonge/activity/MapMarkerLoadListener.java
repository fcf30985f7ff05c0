/*
 * Builds a map marker once an avatar image has loaded. It puts the bitmap and the address into the
 * marker view, renders that view as a marker at the activity's reverseGeoResult location, and
 * centres the map there. Start, failure and cancel do nothing, so a failed load adds no marker.
 * reverseGeoResult is read when loading completes, not when the listener is created, unlike
 * MapReverseGeoLoadListener, which holds its own result.
 */
package com.zennotor.wolonge.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

final class MapMarkerLoadListener extends SimpleImageLoadingListener {

  final MapPageActivity mapActivity;
  final CircleImageView avatarView;
  final TextView addressView;
  final View markerView;
  
  MapMarkerLoadListener(MapPageActivity activity, CircleImageView avatarView,
      TextView addressView, View markerView) {
    this.mapActivity = activity;
    this.avatarView = avatarView;
    this.addressView = addressView;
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
    // With no map set, the loaded image is dropped and nothing is drawn.
    if (mapActivity.baiduMap != null) {
      avatarView.setImageBitmap(loadedImage);
      addressView.setText(mapActivity.reverseGeoResult.getAddress());
      // fromView snapshots markerView as it is at this moment, which is why the avatar and address
      // are set first.
      mapActivity.baiduMap.addOverlay(new MarkerOptions().position(mapActivity.reverseGeoResult.getLocation())
          .icon(BitmapDescriptorFactory.fromView(markerView)));   
      mapActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.
          newLatLng(mapActivity.reverseGeoResult.getLocation()));
    }
  }
  
  @Override
  public void onLoadingCancelled(String imageUri, View view) {

  }
  
}
