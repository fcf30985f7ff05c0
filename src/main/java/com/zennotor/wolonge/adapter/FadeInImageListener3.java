/*
 * Fades a loaded bitmap in over 500 ms the first time its URL finishes loading, and leaves later
 * loads of the same URL unanimated.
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

/*
 * 图片首次加载完成时淡入显示
 */
final class FadeInImageListener3 extends SimpleImageLoadingListener {

	/**
	 * Static, so every instance shares one set of URLs for the life of the process; a null bitmap
	 * never adds an entry.
	 */
	static final List displayedUrls = Collections
			.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String url, View view, Bitmap b) {
		if (b != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(url);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(url);
			}
		}
	}
}
