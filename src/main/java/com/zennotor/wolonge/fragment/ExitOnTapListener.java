/*
 * Tapping the photo acts like the back key for the hosting activity; the null check skips taps
 * that arrive after the fragment has detached.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击图片时返回上一页
 * 
 * 
 */
final class ExitOnTapListener implements PhotoViewAttacher.OnViewTapListener {
	final PhotoViewFragment mFragmet;

	ExitOnTapListener(PhotoViewFragment mFragmet) {
		this.mFragmet = mFragmet;
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		if (mFragmet.getActivity() != null) {
			mFragmet.getActivity().onBackPressed();
		}
	}

}
