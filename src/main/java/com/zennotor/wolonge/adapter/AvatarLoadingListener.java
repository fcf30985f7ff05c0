/*
 * Shows and hides a placeholder view around one avatar image load. The placeholder is visible
 * while loading and after a cancel or a failure, and it is hidden once loading completes. The
 * first time a url finishes with a bitmap, the image fades in over 500 ms and the url is recorded
 * in MessageAdapter6.sharedMessages, so later loads of that url show without the fade.
 */
package com.zennotor.wolonge.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class AvatarLoadingListener extends SimpleImageLoadingListener {
	private View placeholder;

	public AvatarLoadingListener(View placeholder) {
		this.placeholder = placeholder;
	}
	
	@Override
	public void onLoadingCancelled(String url, View view) {
		super.onLoadingCancelled(url, view);
		placeholder.setVisibility(View.VISIBLE);
		placeholder = null;
	}
	
	@Override
	public void onLoadingComplete(String url, View view, Bitmap image) {
		placeholder.setVisibility(View.GONE);
		placeholder = null;
		if (image != null) {
			ImageView avatarImageView = (ImageView) view;
			// Membership is checked by url string, so an avatar url that appears in several rows
			// fades in only once.
			boolean firstDisplay = !MessageAdapter6.sharedMessages.contains(url);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(avatarImageView, 500);
				MessageAdapter6.sharedMessages.add(url);
			}
		}
	}
	
	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		super.onLoadingFailed(url, view, failReason);
		placeholder.setVisibility(View.VISIBLE);
		placeholder = null;
	}
	
	@Override
	public void onLoadingStarted(String url, View view) {
		super.onLoadingStarted(url, view);			
		placeholder.setVisibility(View.VISIBLE);
	}
}
