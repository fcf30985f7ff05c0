/*
 * Toggles the cover's placeholder line on the detail fragment by image load state. lineView shows
 * while loading and after a failure or cancel, and hides only once an image has loaded. Each
 * callback first runs the base listener.
 */
package com.zennotor.wolonge.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CoverLoadingListener extends SimpleImageLoadingListener {
    /** package */ final CommentDetailFragment2 fragment;
    
    CoverLoadingListener(CommentDetailFragment2 f) {
        fragment = f;
    }
    
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        fragment.lineView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Only a completed load hides the line.
        fragment.lineView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        fragment.lineView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        fragment.lineView.setVisibility(View.VISIBLE);
    }
}
