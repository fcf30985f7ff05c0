package com.zennotor.wolonge.fragment;

import uk.co.senab.photoview.k;

/**
 * 点击图片时返回上一页
 * 
 * 
 */
final class ExitOnTapListener implements k {
	final PhotoViewFragment mFragmet;

	ExitOnTapListener(PhotoViewFragment mFragmet) {
		this.mFragmet = mFragmet;
	}

	@Override
	public final void a() {
		// getActivity is checked because a tap can arrive after the fragment has been detached.
		if (mFragmet.getActivity() != null) {
			mFragmet.getActivity().onBackPressed();
		}
	}

}
