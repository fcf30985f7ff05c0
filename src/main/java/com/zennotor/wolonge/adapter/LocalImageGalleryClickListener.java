/*
 * Opens ImgActivity for a feed item's grid of local images: on a tap it measures one AnimationRect
 * per URL from the matching FlowLayout child and sends the paths, a start value, the rects and two
 * flags as extras.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;

final class LocalImageGalleryClickListener implements View.OnClickListener {
    final FeedMessageAdapter owner;
    final String[] urls;
    final FlowLayout layout;

    LocalImageGalleryClickListener(final FeedMessageAdapter adapter, final String[] urls, final FlowLayout layout) {
        owner = adapter;
        this.urls = urls;
        this.layout = layout;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent(owner.context, ImgActivity.class);
        final ArrayList<AnimationRect> rects = new ArrayList<>();
        // Child k of layout is paired with urls[k], so an ImageView must exist at every index
        // below urls.length.
        for (int index = 0; index < urls.length; index++) {
            final AnimationRect curRect = AnimationRect.fromImageView((ImageView) layout.getChildAt(index));
            rects.add(curRect);
        }
        i.putExtra("urls", urls);
        // The tapped view's id plus one is sent, so id 0 sends current = 1.
        i.putExtra("current", v.getId() + 1);
        i.putExtra("rect", rects);
        // These two flags set need_base_url to false and local_img to true; the other extras match
        // the network image listener's.
        i.putExtra("need_base_url", false);
        i.putExtra("local_img", true);
        owner.context.startActivity(i);
    }
}
