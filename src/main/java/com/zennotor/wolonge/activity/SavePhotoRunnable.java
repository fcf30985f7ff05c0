/*
 * Reads the static mediaUri of HomeFragmentActivity and looks up the fragment only when it runs,
 * not when it is created, so it uses whatever is current at that moment.
 */
package com.zennotor.wolonge.activity;

import android.app.AlertDialog;

import com.zennotor.wolonge.fragment.ImageFragment;

/**
 * Runs a while after a camera capture in HomeFragmentActivity: adds the captured file (mediaUri)
 * to the "tab" ImageFragment and dismisses the dialog shown meanwhile.
 */
final class SavePhotoRunnable implements Runnable {

	final HomeFragmentActivity activity;
	final AlertDialog dialog;

	SavePhotoRunnable(HomeFragmentActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("tab");
		// If either lookup comes back empty (the fragment is gone, or there was no capture), no
		// image is added and only the dialog is closed.
		if (fragment != null && HomeFragmentActivity.mediaUri != null) {
			fragment.addImage(HomeFragmentActivity.mediaUri.getPath());
		}
		// Dismissed in every case, so the dialog always closes once this runs.
		dialog.dismiss();
	}
}
