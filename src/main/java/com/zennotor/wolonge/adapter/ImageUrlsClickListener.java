package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;

/**
 * Opens ImgActivity without local-image flags: the URLs, the starting index and one animation rect
 * per URL, taken from the thumbnails beside the tapped one in the same layout.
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
        final ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
        for (int k = 0; k < urls.length; k++) {
            rects.add(AnimationRect.fromImageView((ImageView) ((ViewGroup) v.getParent()).getChildAt(k)));
        }
        i.putExtra("rect", rects);
        owner.context.startActivity(i);
    }
}
