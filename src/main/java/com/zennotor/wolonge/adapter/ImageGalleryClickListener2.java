/*
 * Opens ImgActivity for a feed item's image grid: on a tap it measures one AnimationRect per URL
 * from the matching FlowLayout child, then sends the URLs, a start value and those rects as
 * extras.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;

final class ImageGalleryClickListener2 implements View.OnClickListener {
    final FeedMessageAdapter owner;
    final String[] urls;
    final FlowLayout layout;

    ImageGalleryClickListener2(final FeedMessageAdapter adapter, final String[] urls, final FlowLayout layout) {
        owner = adapter;
        this.urls = urls;
        this.layout = layout;
    }

    @Override
    public final void onClick(final View v) {
        final Intent i = new Intent(owner.context, ImgActivity.class);
        final ArrayList<AnimationRect> rects = new ArrayList<>();
        // Child k of layout is paired with urls[k], so the layout must hold an ImageView at every
        // index below urls.length.
        for (int index = 0; index < urls.length; index++) {
            final AnimationRect curRect = AnimationRect.fromImageView((ImageView) layout.getChildAt(index));
            rects.add(curRect);
        }
        i.putExtra("urls", urls);
        // The tapped view's id plus one is sent as current, so a tap on the view whose id is 2
        // sends 3.
        i.putExtra("current", v.getId() + 1);
        i.putExtra("rect", rects);
        owner.context.startActivity(i);
    }
}
