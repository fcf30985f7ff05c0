package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zennotor.wolonge.fragment.ImageFragment;

import java.util.ArrayList;

/**
 * Action-bar clicks of HomeFragmentActivity, as BucketHomeClickListener does for its twin screen:
 * the left icon takes a photo (request 100, file in mediaUri), the right icon returns the paths
 * picked in the "tab" ImageFragment under "list", the center icon closes the screen.
 */
final class ActionBarClickListener implements View.OnClickListener {

	final HomeFragmentActivity activity;

	ActionBarClickListener(HomeFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.leftIcon) {
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			HomeFragmentActivity.mediaUri = HomeFragmentActivity.getOutputMediaFileUri(1);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, HomeFragmentActivity.mediaUri);
			activity.startActivityForResult(capture, 100);
		} else if (view == activity.rightIcon) {
			ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("tab");
			ArrayList selected = fragment == null ? null : fragment.getSelectedPaths();
			if (selected != null && selected.size() > 0) {
				Intent result = new Intent();
				result.setAction("lNc_imageSelectedAction");
				result.putStringArrayListExtra("list", selected);
				activity.setResult(HomeFragmentActivity.RESULT_OK, result);
			}
			activity.finish();
		} else if (view == activity.centerIcon) {
			activity.finish();
		}
	}
}
