/*
 * After a capture, passes the captured file path to the adapter of the tab1 BucketListFragment and
 * dismisses the given dialog.
 */
package com.zennotor.wolonge.activity;

import android.app.AlertDialog;

import com.zennotor.wolonge.fragment.BucketListFragment;

final class RefreshTab1Runnable implements Runnable {
	final BucketHomeFragmentActivity activity;
	final AlertDialog dialog;

	RefreshTab1Runnable(BucketHomeFragmentActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		String str = BucketHomeFragmentActivity.captureUri
				.toString();
		String imagePath = str.replaceFirst("file:///", "/").trim();
		BucketListFragment tab1 = ((BucketListFragment) activity
				.getSupportFragmentManager().findFragmentByTag("tab1"));
		if (tab1 != null) {
			tab1.getAdapter().setPhoto(imagePath);
			tab1.getAdapter().notifyDataSetChanged();
		}
		// The dialog is dismissed even when tab1 is not found.
		dialog.dismiss();
	}
}
