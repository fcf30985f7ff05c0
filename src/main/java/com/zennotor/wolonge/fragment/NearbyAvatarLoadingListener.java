/*
 * Performs the same avatar-marker step as GeoAvatarLoadingListener, used when the feed list
 * arrives after the reverse geocode has resolved. Instead of holding its own result, it reads the
 * owner's lastGeoResult when the image finishes loading, so the marker uses whatever result is
 * stored at that moment. Only a completed load adds a marker.
 */
package com.zennotor.wolonge.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

final class NearbyAvatarLoadingListener extends
		SimpleImageLoadingListener {

	final NearbyFragment owner;
	final CircleImageView avatarView;
	final TextView addressView;
	final View markerView;
	NearbyAvatarLoadingListener(NearbyFragment fragment2, CircleImageView avatar,
			TextView content, View view) {
		owner = fragment2;
		avatarView = avatar;
		addressView = content;
		markerView = view;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// With no map nothing is touched. Otherwise the view is filled before fromView renders it
		// into the icon.
		if(owner.baiduMap != null) {
			avatarView.setImageBitmap(loadedImage);
			addressView.setText(owner.lastGeoResult.getAddress());
			owner.baiduMap.addOverlay(new MarkerOptions().position(owner.lastGeoResult.getLocation())
					.icon(BitmapDescriptorFactory.fromView(markerView)));	
			owner.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(owner.lastGeoResult.getLocation()));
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
