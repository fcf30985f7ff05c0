/*
 * Opens ImgActivity for a tapped image in the detail fragment's image layout, passing all URLs,
 * the tapped index and one start rectangle per image for the opening animation.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.activity.ImgActivity;

import java.util.ArrayList;

final class ImageClickListener2 implements View.OnClickListener {
    /** package */ final CommentDetailFragment2 fragment;
    /** package */ final String[] urls;
    /** package */ final FlowLayout imageLayout;
    
    ImageClickListener2(CommentDetailFragment2 fragment, String[] u, FlowLayout f) {
        this.fragment = fragment;
        urls = u;
        imageLayout = f;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ImgActivity.class);
        // Calculate animations specs
        ArrayList<AnimationRect> rects = new ArrayList<AnimationRect>();
        // Child i of imageLayout is taken as the view for urls[i], so the layout needs at least as
        // many ImageView children as there are URLs.
        for (int i = 0; i < urls.length; i++) {
            AnimationRect r = AnimationRect.fromImageView((ImageView) imageLayout.getChildAt(i));
            rects.add(r);
        }
        intent.putExtra("urls", urls);
        // The view id is used as a 0-based index and sent 1-based: the third image, id 2, sends 3.
        intent.putExtra("current", view.getId() + 1);
        intent.putExtra("rect", rects);
        fragment.startActivity(intent);
    }
}
