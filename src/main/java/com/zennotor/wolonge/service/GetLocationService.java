/*
 * Background service that keeps a location client running for its whole lifetime. onCreate
 * registers a LocationReceiver, asks for bd09ll coordinates with GPS allowed and a periodic scan,
 * and starts the client. Each start command asks for an immediate fix, and onDestroy stops the
 * client. Binding is not supported.
 */
package com.zennotor.wolonge.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** 定位服务 */
public class GetLocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private LocationClient locationClient;
	private LocationReceiver locationListener;
	SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		locationListener = new LocationReceiver(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 120000 ms, so periodic updates arrive about every two minutes.
		option.setScanSpan(120000);
		option.setPriority(2);
		locationClient.setLocOption(option);
		locationClient.start();

		prefs = getSharedPreferences("latlng", Context.MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A one-off request on top of the periodic scans, so every startService call triggers a
		// fresh fix.
		locationClient.requestLocation();

		return super.onStartCommand(intent, flags, startId);
	}

}
