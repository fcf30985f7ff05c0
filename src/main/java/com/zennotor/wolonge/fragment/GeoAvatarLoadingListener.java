/*
 * Adds the user's avatar marker to the nearby map once the avatar image arrives, using a
 * reverse-geocode result captured at construction. NearbyFragment creates it when the geocode
 * reply comes after the feed list. The image loader then calls onLoadingComplete, which fills the
 * inflated marker view and places it on the map. Failed, cancelled or started loads do nothing, so
 * no marker appears for them.
 */
package com.zennotor.wolonge.fragment;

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

final class GeoAvatarLoadingListener extends
		SimpleImageLoadingListener {
	final NearbyFragment owner;
	final CircleImageView avatarView;
	final TextView addressView;
	final View markerView;
	final ReverseGeoCodeResult geoResult;
	GeoAvatarLoadingListener(NearbyFragment fragment2, CircleImageView avatar,
			TextView content, ReverseGeoCodeResult resultData, View view) {
		owner = fragment2;
		avatarView = avatar;
		addressView = content;
		geoResult = resultData;
		markerView = view;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The avatar and address are written before fromView, so the rendered marker icon shows
		// them. The map is then centred on the geocoded point.
		if(owner.baiduMap != null) {
			avatarView.setImageBitmap(loadedImage);
			addressView.setText(geoResult.getAddress());
			owner.baiduMap.addOverlay(new MarkerOptions().position(geoResult.getLocation())
					.icon(BitmapDescriptorFactory.fromView(markerView)));	
			owner.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoResult.getLocation()));
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
