/*
 * Service that resubmits an edited feed from an UploadBaseBean passed as upload_bean. Text feeds
 * go straight to ChangeFeedSubmitTask. Image feeds load the next not-yet-uploaded local image
 * through the application's ImageLoader, at a size derived from the screen size saved in
 * widthandheight. ImageLoadedUploadListener then takes over with this service, the path and the
 * bean. Any exception while starting stops the service.
 */
package com.zennotor.wolonge.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.bean.UploadBaseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 修改上传数据 */
public class UploadChangeService extends Service {
	List params = new ArrayList();
	private int[] screenSize = new int[2];

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Width and height default to 0 when never saved, which makes every target ImageSize 0 by
		// 0.
		SharedPreferences size = getSharedPreferences("widthandheight", Context.MODE_PRIVATE);
		int width = size.getInt("width", 0);
		int height = size.getInt("height", 0);
		screenSize[0] = width;
		screenSize[1] = height;
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent throws here and lands in the catch, which stops the service.
			UploadBaseBean bean = intent.getParcelableExtra("upload_bean");
			if (bean != null) {
				// Only appBTxt and appBImg are handled; any other feed type does nothing and
				// leaves the service running.
				if ("appBTxt".equals(bean.getFeedType())) {
					buildParams(bean);
					new ChangeFeedSubmitTask(this, "http://server.example/feed/submit",
							bean, 23).execute();
				} else if ("appBImg".equals(bean.getFeedType())) {
					final UploadBaseBean base=bean;
					uploadImage(base);
				}
			}
		} catch (Exception e) {
			UploadChangeService.this.stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Builds the form fields for a feed: feed_type and content always, img for image feeds, and
	 * lat, lng, friends, contact and pos only when set; any other feed type yields an empty list.
	 */
	public static List buildParams(UploadBaseBean base) {
		final List params = new ArrayList();
		if ("appBTxt".equals(base.getFeedType())) {
			params.add(new BasicNameValuePair("feed_type", base.getFeedType()));
			params.add(new BasicNameValuePair("content",base.getContent()));
			// A coordinate of exactly 0 counts as unset and is omitted.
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
			// Joins the names with commas and drops the trailing one, so [a.jpg, b.jpg] gives
			// a.jpg,b.jpg; with no uploaded names, substring(0, -1) throws, so at least one name
			// is required.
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

	 /**
	  * The image index is the number of names already uploaded, so with 3 paths and 1 uploaded
	  * name it picks index 1, the second image; it needs fewer uploaded names than paths.
	  */
	 final void uploadImage(final UploadBaseBean base){
		// RGB_565 and power-of-two sampling keep the decoded bitmap small; memory and disk caching
		// are both on.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		String imageUrl = (String) base.getImagePaths().get(base.getUploadedImgNames().size());
		File file = new File(imageUrl);
		
		ImageSize imageSize = null;
		if (file.exists()) {
			long size = file.length();
			// 大于1M的图片缩得更小
			if (size >= 1024 * 1024) {
				// Example with a 1080x1920 screen: a 2 MB file targets 270x480, while a smaller or
				// missing file targets 540x960.
				imageSize = new ImageSize((int) (screenSize[0] / 4), (int) (screenSize[1] / 4));
			} else {
				imageSize = new ImageSize((int) (screenSize[0] / 2), (int) (screenSize[1] / 2));
			}
		} else {
			imageSize = new ImageSize((int) (screenSize[0] / 2), (int) (screenSize[1] / 2));
		}
		
		ImageLoader imageLoader = ((AfterworkApplication) getApplication()).getImageLoader();
		String url = (String) base.getImagePaths().get(base.getUploadedImgNames().size());
		imageLoader.loadImage("file://" + url, imageSize, options, new ImageLoadedUploadListener(this, url, base));
	}
}
