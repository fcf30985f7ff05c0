/*
 * Opens ImgActivity for a grid of images laid out in a FlowLayout. On a click it records the
 * on-screen bounds of each image view, pairs them with the url array and sends the clicked view's
 * id plus one as the starting index.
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

final class ImageGalleryClickListener4 implements View.OnClickListener
{
	final String[] urls;
	final FlowLayout layout;
	final MessageAdapter6 fragment;
	ImageGalleryClickListener4(MessageAdapter6 fragment, String[] urls, FlowLayout layout)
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
		// Child i of the layout is taken as the view for urls[i], so the layout needs at least
		// urls.length children and each must be an ImageView for the cast.
		for (int i=0; i<urls.length; i++) {
			ImageView view = (ImageView)layout.getChildAt(i);
			list.add(AnimationRect.fromImageView(view));
		}
		intent.putExtra("urls", urls);
		// The view id serves as the position, so a view with id 2 sends current 3.
		intent.putExtra("current", v.getId()+1);
		intent.putExtra("rect", (ArrayList<AnimationRect>)list);
		fragment.context.startActivity(intent);
	}	
}
