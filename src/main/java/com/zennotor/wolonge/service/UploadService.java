/*
 * Service that starts publishing a new feed from an UploadBaseBean passed as upload_bean. Text
 * feeds go to FeedSubmitTask at once. Image feeds start an ImageUploadTask for the first image
 * path, passing it the path and the bean. Any exception while starting, including one from a null
 * intent, stops the service.
 */
package com.zennotor.wolonge.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zennotor.wolonge.bean.UploadBaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 发布数据上传. */
public class UploadService extends Service {
	List params = new ArrayList();
	int[] screenSize = new int[2];// 0存宽度,1存高度.

	/**
	 * Same fields and rules as UploadChangeService.buildParams: lat and lng are omitted at exactly
	 * 0, text fields are omitted when null or empty, and image names are comma-joined.
	 */
	public static List buildParams(UploadBaseBean base){
		final List params = new ArrayList();
		if ("appBTxt".equals(base.getFeedType())) {
			params.add(new BasicNameValuePair("feed_type", base.getFeedType()));
			params.add(new BasicNameValuePair("content",base.getContent()));
			if (base.getLatitude() != 0) {
				params.add(new BasicNameValuePair("lat", String.valueOf(base.getLatitude())));
			}
			if (base.getLongitude() != 0) {
				params.add(new BasicNameValuePair("lng", String.valueOf(base.getLongitude())));
			}
			if (base.getFriends() != null && !"".equals(base.getFriends())) {
				params.add(new BasicNameValuePair("friends", base.getFriends()));
			}
			if (base.getContacts() != null && !"".equals(base.getContacts())) {
				params.add(new BasicNameValuePair("contact", base.getContacts()));
			}
			if(base.getPos() != null && !"".equals(base.getPos())){
				params.add(new BasicNameValuePair("pos", base.getPos()));
			}
		} else if ("appBImg".equals(base.getFeedType())) {
			params.add(new BasicNameValuePair("feed_type", base.getFeedType()));
			params.add(new BasicNameValuePair("content", base.getContent()));
			String imgs="";
			List<String> imgList=base.getUploadedImgNames();
			int size=imgList.size();
			for(int i=0;i<size;i++){
				imgs+=imgList.get(i)+",";
			}
			// Requires at least one uploaded name; an empty list makes substring(0, -1) throw.
			imgs=imgs.substring(0, imgs.length()-1);
			params.add(new BasicNameValuePair("img", imgs));
			if (base.getLatitude() != 0) {
				params.add(new BasicNameValuePair("lat", String.valueOf(base.getLatitude())));
			}
			if (base.getLongitude() != 0) {
				params.add(new BasicNameValuePair("lng", String.valueOf(base.getLongitude())));
			}
			if (base.getFriends() != null && !"".equals(base.getFriends())) {
				params.add(new BasicNameValuePair("friends", base.getFriends()));
			}
			if (base.getContacts() != null && !"".equals(base.getContacts())) {
				params.add(new BasicNameValuePair("contact", base.getContacts()));
			}
			if(base.getPos() != null && !"".equals(base.getPos())){
				params.add(new BasicNameValuePair("pos", base.getPos()));
			}
		}
		return params;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences size = getSharedPreferences("widthandheight", Context.MODE_PRIVATE);
		// Defaults of 0 apply when the size was never saved.
		screenSize[0]= size.getInt("width", 0);
		screenSize[1] = size.getInt("height", 0);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			UploadBaseBean bean = intent.getParcelableExtra("upload_bean");
			// Other feed types, or a missing bean, start nothing and leave the service running.
			if (bean != null) {
				if ("appBTxt".equals(bean.getFeedType())) {
					buildParams(bean);
					new FeedSubmitTask(this, "http://server.example/feed/submit",
							bean, 23).execute();
				} else if ("appBImg".equals(bean.getFeedType())) {
					// 从第一张图片开始上传
					final UploadBaseBean base=bean;
					Iterator iterator = base.getImagePaths().iterator();
					// An empty path list starts no upload.
					if (iterator.hasNext()) {
						final String url = (String) iterator.next();
						new ImageUploadTask(this, url, base).execute();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while starting work stops the service without reporting the error.
			UploadService.this.stopSelf();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
}
