/*
 * Opens ImgActivity on a gallery the same way as ImageGalleryClickListener, and also sends
 * need_base_url as false and local_img as true.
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

final class ImageGalleryClickListenerLocal implements View.OnClickListener {
    final FlowLayout      layout;
    final String[]        urls;
    final MessageAdapter2 adapter;

    ImageGalleryClickListenerLocal(final MessageAdapter2 adapter, final String[] urls, final FlowLayout flowLayout) {
        this.adapter = adapter;
        this.urls = urls;
        this.layout = flowLayout;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.adapter.context, ImgActivity.class);
        final ArrayList list = new ArrayList();
        // The layout's first urls.length children must be ImageViews, paired with urls by index.
        for (int i = 0; i < this.urls.length; ++i) {
            list.add(AnimationRect.fromImageView((ImageView)this.layout.getChildAt(i)));
        }

        intent.putExtra("urls", this.urls);
        // The clicked view's id serves as a zero-based index, so the view with id 2 sends current
        // 3.
        intent.putExtra("current", view.getId() + 1);
        // The list is cast to Serializable to select that putExtra overload.
        intent.putExtra("rect", (Serializable)list);
        intent.putExtra("need_base_url", false);
        intent.putExtra("local_img", true);
        this.adapter.context.startActivity(intent);
    }
}
