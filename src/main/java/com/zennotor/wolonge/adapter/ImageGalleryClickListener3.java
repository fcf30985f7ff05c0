/*
 * Click handler for one image in a FlowLayout of thumbnails. It measures the on-screen rectangle
 * of each of the first urls.length children of the layout, then starts ImgActivity with the URL
 * array, the clicked position and those rectangles.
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
final class ImageGalleryClickListener3 implements View.OnClickListener {

	ImageGalleryClickListener3(
			MessageAdapter5 personDetailImgAdapter, String[] urls, FlowLayout layout) {
		PersonDetailImgAdapterImageClickListener1 = personDetailImgAdapter;
		this.urls = urls;
		this.layout = layout;
	}

	final MessageAdapter5 PersonDetailImgAdapterImageClickListener1;
	final String[] urls;
	final FlowLayout layout;

	@Override
	public final void onClick(View arg0) {
        Intent intent = new Intent(PersonDetailImgAdapterImageClickListener1.context, ImgActivity.class);
        ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
        // This assumes that child i of the layout is an ImageView for every URL index. The
        // rectangles stay in URL order, so entry i describes where urls[i] is drawn.
        for (int i = 0; i < urls.length; i++) {
            ImageView imageView = (ImageView) layout.getChildAt(i);
            AnimationRect rect = AnimationRect.fromImageView(imageView);
            rects.add(rect);
        }

        intent.putExtra("urls", urls);
        // current is the clicked view's id plus one. For example, a view with id 2 sends 3.
        intent.putExtra("current", arg0.getId() + 1);
        intent.putExtra("rect", rects);
        PersonDetailImgAdapterImageClickListener1.context.startActivity(intent);
    }

}
