/*
 * Sets up a pager over the given image urls and manages the exit. onCreate builds
 * DetailPagerAdapter from the intent extras and opens on the tapped page. onBackPressed hands the
 * current page's fragment a backdrop fade that closes the screen when it ends.
 */
package com.zennotor.wolonge.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.HackyViewPager;
import com.zennotor.wolonge.adapter.DetailPagerAdapter;
import com.zennotor.wolonge.fragment.PhotoViewFragment;

import java.util.ArrayList;

/**
 * Full-screen image viewer: one PhotoViewFragment page per url, opening at the tapped one.
 * Extras: "urls" (String[]), "current" (1-based index of the tapped image), "rect" (the
 * thumbnails' on-screen AnimationRects, one per url; without it the pages open and close with a
 * fade), "need_base_url" (default true: the urls are upload file names) and "local_img" (the urls
 * are files on the device).
 */
public class ImgActivity extends FragmentActivity {

	/**
	 * Backdrop behind the pager; its alpha fades from 1 to 0 on exit.
	 */
	private View background;
	private HackyViewPager pager;
	/**
	 * Kept so onBackPressed can find the fragment of the page being shown.
	 */
	private DetailPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img);
		background = findViewById(R.id.img_background);
		pager = (HackyViewPager) findViewById(R.id.img_pager);

		Intent intent = getIntent();
		String[] urls = intent.getStringArrayExtra("urls");
		// The value is 1-based, and a missing extra opens the first image.
		int current = intent.getIntExtra("current", 1);
		boolean needBaseUrl = intent.getBooleanExtra("need_base_url", true);
		boolean localImg = intent.getBooleanExtra("local_img", false);
		ArrayList rects = (ArrayList) intent.getSerializableExtra("rect");
		// The adapter reads one rect per page; a caller without rects gets a null (no zoom) for
		// each.
		if (rects == null) {
			rects = new ArrayList();
			// The "urls" extra is required, because everything below reads urls.length.
			for (int i = 0; i < urls.length; i++) {
				rects.add(null);
			}
		}

		adapter = new DetailPagerAdapter(getSupportFragmentManager(), urls.length, urls, current,
				rects, needBaseUrl, localImg);
		// Only a fresh start zooms the tapped page in from its thumbnail.
		adapter.setAnimate(savedInstanceState == null);
		pager.setAdapter(adapter);
		// Converts to the 0-based page index: current 3 shows page 2.
		pager.setCurrentItem(current - 1);
	}

	/**
	 * The shown page shrinks back to its thumbnail (or fades) while the backdrop fades out; the
	 * screen closes when the backdrop is gone.
	 */
	@Override
	public void onBackPressed() {
		PhotoViewFragment fragment = (PhotoViewFragment) adapter.getFragments().get(
				pager.getCurrentItem());
		// With no created fragment or view to animate, back closes the screen at once through the
		// default path.
		if (fragment == null || fragment.getView() == null) {
			super.onBackPressed();
			return;
		}
		// This animator is passed to the fragment rather than started here, and the screen closes
		// only when it ends.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(background, "alpha", 1f, 0f);
		fadeOut.setDuration(300L);
		fadeOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
				// No window transition is played, since the page has already animated out.
				overridePendingTransition(0, 0);
			}
		});
		fragment.startEnterAnimation(fadeOut);
	}
}
