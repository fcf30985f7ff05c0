package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ImgActivity;

/**
 * Opens ImgActivity without animation rects or local-image flags. Only URLs and the starting index
 * are sent.
 */
final class ImageUrlsClickListener implements View.OnClickListener {
    final MessageAdapter3 owner;
    final String[] urls;

    ImageUrlsClickListener(final MessageAdapter3 adapter, final String[] urls) {
        owner = adapter;
        this.urls = urls;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent(owner.context, ImgActivity.class);
        i.putExtra("urls", urls);
        // The view id is treated as the 0-based index and sent 1-based. For example, id 0 gives
        // current 1.
        i.putExtra("current", v.getId() + 1);
        owner.context.startActivity(i);
    }
}
