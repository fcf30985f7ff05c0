/*
 * Serves PhotoViewFragment pages for an image viewer, creating each page once and caching it by
 * position in the fragments map, which getFragments exposes. The page count comes from the
 * constructor rather than from urls, so urls and rects need at least count entries.
 */
package com.zennotor.wolonge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zennotor.wolonge.Util.AnimationRect;
import com.zennotor.wolonge.fragment.CommentListFragment;
import com.zennotor.wolonge.fragment.PhotoViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DetailPagerAdapter extends FragmentStatePagerAdapter {
	private int count;
	private String[] urls;
	private int total;
	private boolean lastPending = false;
	private boolean flagH;
	private boolean animate;
	private boolean flagJ;
	private ArrayList rects;
	private Map fragments = new HashMap();
	private CommentListFragment helperFragment = new CommentListFragment();

	public DetailPagerAdapter(FragmentManager fm, int count, String[] urls,
			int total, ArrayList rects, boolean flagH, boolean flagJ) {
		super(fm);
		this.count = count;
		this.urls = urls;
		this.total = total;
		this.flagH = flagH;
		this.rects = rects;
		this.flagJ = flagJ;
	}

	public final Map getFragments() {
		return this.fragments;
	}

	public final void setAnimate(boolean flag) {
		this.animate = flag;
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Fragment getItem(int position) {
		String url = this.urls[position];
		PhotoViewFragment fragment = (PhotoViewFragment) this.fragments
				.get(position);
		if (fragment == null) {
			// Only the page at position total - 1 gets the flag, and only after setAnimate(true)
			// while lastPending is false; e.g. with total 3 and animate set, position 2 gets true
			// and positions 0 and 1 get false.
			boolean tempFlag = this.total - 1 == position && !this.lastPending
					&& this.animate;
			new StringBuilder().append(position);
			fragment = PhotoViewFragment.newInstance(url,
					(AnimationRect) this.rects.get(position), tempFlag,
					this.flagH, this.flagJ);
			this.fragments.put(position, fragment);
		}
		return (Fragment) fragment;
	}
}
