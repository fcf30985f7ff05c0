/*
 * Runnable that, when run, removes the given view from FeedFragment's tipContainer, keeping both
 * references until then.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;

final class ViewRemover implements Runnable
{
	final FeedFragment feedFragment;
	final View removedView;

	ViewRemover(FeedFragment feedFragment, View removedView)
	{
		this.feedFragment = feedFragment;
		this.removedView = removedView;
	}

	@Override
	public void run()
	{
		feedFragment.tipContainer.removeView(removedView);
	}
}
