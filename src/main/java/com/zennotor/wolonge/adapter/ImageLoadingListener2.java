/*
 * Universal Image Loader callback that shows a separate loading indicator while an image loads and
 * hides it once the image arrives. A loaded bitmap fades in over 500 ms only if its URI is not yet
 * in MessageAdapter3.syncList, a static list shared by every instance that records URIs already
 * shown.
 */
package com.zennotor.wolonge.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadingListener2 extends SimpleImageLoadingListener {
    /**
     * Set to null after completion, cancellation or failure, so each instance serves a single load
     * and must not be reused.
     */
    private View loadingView;

    public ImageLoadingListener2(final View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onLoadingCancelled(final String imageUri, final View view) {
        super.onLoadingCancelled(imageUri, view);
        // On cancellation the indicator stays visible instead of being hidden.
        loadingView.setVisibility(View.VISIBLE);
        loadingView = null;
    }

    @Override
    public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
        loadingView = null;
        // A null bitmap still hides the indicator but skips the fade and leaves syncList
        // unchanged.
        if (loadedImage != null) {
            final ImageView imageView = (ImageView)view;
            // fade in only the first time an image is shown
            final boolean firstDisplay = !MessageAdapter3.syncList.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                // Recording the URI after animating means a later load of the same URI is shown
                // without the fade.
                MessageAdapter3.syncList.add(imageUri);
            }
        }
    }

    @Override
    public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        loadingView.setVisibility(View.VISIBLE);
        loadingView = null;
    }

    @Override
    public final void onLoadingStarted(final String imageUri, final View view) {
        super.onLoadingStarted(imageUri, view);
        loadingView.setVisibility(View.VISIBLE);
    }
}
