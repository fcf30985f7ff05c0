/*
 * Bridges the image loader's callbacks to the change upload chain: once a bitmap has loaded, it is
 * compressed to JPEG in memory and passed with the bean to a new ChangeImageUploadTask. The
 * cancelled, failed and started callbacks do nothing, so a load that fails or is cancelled ends
 * the chain with no upload and no submit.
 */
package com.zennotor.wolonge.service;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.view.View;

import com.zennotor.wolonge.bean.UploadBaseBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;

final class ImageLoadedUploadListener implements ImageLoadingListener {

	final UploadChangeService service;
	
	final String imagePath;
	final UploadBaseBean bean;
	
	ImageLoadedUploadListener(UploadChangeService service,String imagePath,final UploadBaseBean bean) {
		this.service = service;
		this.imagePath = imagePath;
		this.bean = bean;
	} 

	@Override
	public final void onLoadingCancelled(String imageUri, View view) { 
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap bitmap) { 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 keeps the most detail, at the cost of the largest byte count.
			bitmap.compress(CompressFormat.JPEG, 100, baos);   
			new ChangeImageUploadTask(service,imagePath, bean, baos).execute();
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		 
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
 
}
