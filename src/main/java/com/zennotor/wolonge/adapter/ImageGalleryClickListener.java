/*
 * Opens ImgActivity on a gallery of image urls, starting at the clicked image and passing the
 * on-screen rectangle of each image, taken from the FlowLayout's children.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.io.Serializable;
import java.util.ArrayList;

final class ImageGalleryClickListener implements View.OnClickListener {
    final FlowLayout      layout;
    final String[]        urls;
    final MessageAdapter2 adapter;
    
    ImageGalleryClickListener(final MessageAdapter2 adapter, final String[] urls, final FlowLayout flowLayout) {
        this.adapter = adapter;
        this.urls = urls;
        this.layout = flowLayout;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.adapter.context, ImgActivity.class);
        final ArrayList list = new ArrayList();
        // Children 0 to urls.length - 1 of the layout must be ImageViews, matched to urls by
        // index.
        for (int i = 0; i < this.urls.length; ++i) {
            list.add(AnimationRect.fromImageView((ImageView)this.layout.getChildAt(i)));
        }

        intent.putExtra("urls", this.urls);
        // The clicked view's id is treated as its zero-based index, so id 0 sends current 1.
        intent.putExtra("current", view.getId() + 1);
        intent.putExtra("rect", (Serializable)list);
        this.adapter.context.startActivity(intent);
    }
}
