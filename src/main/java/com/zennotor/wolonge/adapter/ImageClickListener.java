/*
 * Opens ImgActivity for a multi-image message. It passes all image names, the 1-based index of the
 * tapped thumbnail and the on-screen rectangle of each thumbnail.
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
 * 图片的监听器
 */
final class ImageClickListener implements View.OnClickListener {

	final MessageAdapter4 adapter;
	final String[] urls;
	final FlowLayout layout;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImgActivity.class);
		ArrayList<AnimationRect> rect = new ArrayList<AnimationRect>();

		// Relies on the layout's children matching urls in order, which holds because getView
		// clears the layout before addImages adds one child per url.
		for (int i = 0; i < urls.length; i++) {
			ImageView imageView = (ImageView) layout
					.getChildAt(i);
			rect.add(AnimationRect.fromImageView(imageView));
		}

		intent.putExtra("urls", urls);
		// addImages set each view's id to its index, so tapping the third thumbnail (id 2) sends
		// current = 3.
		intent.putExtra("current", v.getId() + 1);
		intent.putExtra("rect", rect);
		adapter.context.startActivity(intent);

	}

	ImageClickListener(MessageAdapter4 messageadapter4, String[] as, FlowLayout l) {
		adapter = messageadapter4;
		urls = as;
		layout = l;
	}

}
