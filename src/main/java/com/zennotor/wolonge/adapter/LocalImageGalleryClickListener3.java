/*
 * Opens ImgActivity on local images shown in a FlowLayout. It passes the urls, the bounds of each
 * image view and the clicked index, and unlike ImageGalleryClickListener4 it also sets
 * need_base_url to false and local_img to true.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;
import java.util.List;

final class LocalImageGalleryClickListener3 implements View.OnClickListener
{
	final String[] urls;
	final FlowLayout layout;
	final MessageAdapter6 fragment;
	LocalImageGalleryClickListener3(MessageAdapter6 fragment, String[] urls, FlowLayout layout)
	{
		this.fragment = fragment;
		this.urls = urls;
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.context, ImgActivity.class);
		
		List<AnimationRect> list = new ArrayList<AnimationRect>();
		// The layout needs one ImageView child for each url, in the same order, or the cast and
		// bounds lookup fail.
		for (int i=0; i<urls.length; i++) {
			ImageView view = (ImageView)layout.getChildAt(i);
			list.add(AnimationRect.fromImageView(view));
		}
		intent.putExtra("urls", urls);
		// The clicked view's id plus one is sent, so id 0 gives current 1.
		intent.putExtra("current", v.getId()+1);
		intent.putExtra("rect", (ArrayList<AnimationRect>)list);
		intent.putExtra("need_base_url", false);
		intent.putExtra("local_img", true);
		fragment.context.startActivity(intent);
	}	
}
