/*
 * Loads one asset file for WelActivity on a background thread. run reads the stream opened in the
 * constructor, decodes it as UTF-8 and parses it with ListParser by loadType. The list goes to
 * appConfig: type 1 to cities, 2 to products, 3 to industries and 4 to professions; other types
 * store nothing and add no count. startupFlag counts stored loads, and the load that brings it to
 * 4 sends message 0 to activity.handler.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;

import com.zennotor.wolonge.net.ListParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Asset读取线程
 */
final class WelAssetLoaderThread extends Thread {

	final WelActivity activity;
	
	private InputStream inputStream;
	
	private int loadType;
	
	/**
	 * The asset stream is opened here, on the constructing thread; reading happens later, in run.
	 */
	public WelAssetLoaderThread(WelActivity activity, Context context, String name, int type) {
		this.activity = activity;
		
		try {
			this.inputStream = context.getAssets().open(name);
			this.loadType = type;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void run() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 4];
        int count = -1;
        try {
			while ((count = inputStream.read(buf)) != -1) {
				bos.write(buf, 0, count);
			}
			// 转为字符串
			String string = bos.toString("UTF-8");
			// 解析为列表
			Object list = ListParser.parseList(loadType, string);
			switch (loadType) {
			case 1:
				activity.appConfig.saveCities((List) list);
				// The increment and the check run together under the activity's monitor, so two
				// loaders finishing at once cannot both see 4 or both miss it.
				synchronized (activity) {
				activity.startupFlag++;
				if (activity.startupFlag == 4) {
					activity.handler.sendEmptyMessage(0);
				}
				}
				break;
			case 2:
				activity.appConfig.saveProducts((List) list);
				synchronized (activity) {
				activity.startupFlag++;
				if (activity.startupFlag == 4) {
					activity.handler.sendEmptyMessage(0);
				}
				}
				break;
			case 3:
				activity.appConfig.saveIndustries((List) list);
				synchronized (activity) {
				activity.startupFlag++;
				if (activity.startupFlag == 4) {
					activity.handler.sendEmptyMessage(0);
				}
				}
				break;
			case 4:
				activity.appConfig.saveProfessions((List) list);
				synchronized (activity) {
				activity.startupFlag++;
				if (activity.startupFlag == 4) {
					activity.handler.sendEmptyMessage(0);
				}
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
