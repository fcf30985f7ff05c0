/*
 * Image-loading callback that fades a bitmap into its view only the first time a given URI
 * finishes loading. The URIs already shown are kept in a static synchronized list that every
 * instance shares, so later loads of the same URI appear without animation.
 */
package com.zennotor.wolonge.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 从加载向图片添加淡化效果
 */
final class FadeInImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * Entries are only ever added here, never removed, so each URI fades in at most once per
	 * process run.
	 */
	static final List loadedUrls = Collections.synchronizedList(new LinkedList());

	private FadeInImageLoadingListener() {
	}

	FadeInImageLoadingListener(byte b) {
		this();
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener#onLoadingComplete(java.lang.String, android.view.View, android.graphics.Bitmap)
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            // The cast assumes the listener is only attached to loads that target an ImageView.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                // 500 is the fade length in milliseconds.
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }

}
