/*
 * Click handler for a thumbnail grid of local images. Like ImageGalleryClickListener3, it gathers
 * each thumbnail's on-screen rectangle and opens ImgActivity at the clicked position, but it adds
 * two boolean extras to the intent.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;

/**
 * 图片查看的点击事件
 * 
 */
final class LocalImageGalleryClickListener2 implements View.OnClickListener {

	LocalImageGalleryClickListener2(
			MessageAdapter5 sendShareAdapter, String[] urls,
			FlowLayout layout) {
		SendShareAdapterImageClickListener1 = sendShareAdapter;
		this.urls = urls;
		this.layout = layout;
	}

	final MessageAdapter5 SendShareAdapterImageClickListener1;
	final String[] urls;
	final FlowLayout layout;


	@Override
	public final void onClick(View arg0) {
        Intent intent = new Intent(SendShareAdapterImageClickListener1.context, ImgActivity.class);
        ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
        // Child i of the layout must be an ImageView for every URL index. The rectangles keep URL
        // order, so rects[i] matches urls[i].
        for (int i = 0; i < urls.length; i++) {
            ImageView imageView = (ImageView) layout.getChildAt(i);
            AnimationRect rect = AnimationRect.fromImageView(imageView);
            rects.add(rect);
        }

        intent.putExtra("urls", urls);
        // The position sent is the clicked view's id plus one, so a view with id 0 sends 1.
        intent.putExtra("current", arg0.getId() + 1);
        intent.putExtra("rect", rects);
        // These two extras, need_base_url set to false and local_img set to true, are the only
        // difference from the intent that ImageGalleryClickListener3 builds.
        intent.putExtra("need_base_url", false);
        intent.putExtra("local_img", true);
        SendShareAdapterImageClickListener1.context.startActivity(intent);
    }

}
