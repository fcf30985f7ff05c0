/*
 * Routes clicks on the three buttons of BucketHomeFragmentActivity. The left button starts the
 * camera for video (request 200) or photo (request 100), depending on whether its tag text equals
 * the select-video label, and first stores the output Uri in the shared static captureUri. The
 * right button returns the selected paths with result -1 (RESULT_OK) and finishes, and the back
 * button only finishes.
 */
package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class BucketHomeClickListener implements View.OnClickListener {
	final BucketHomeFragmentActivity activity;

	BucketHomeClickListener(BucketHomeFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == this.activity.leftButton) {
			if (view
					.getTag()
					.toString()
					.equals(this.activity.getResources().getString(
							R.string.activity_selectvideo_label))) {
				Intent videoIntent = new Intent(
						"android.media.action.VIDEO_CAPTURE");
				BucketHomeFragmentActivity.captureUri = BucketHomeFragmentActivity
						.createMediaFileUri(2);
				// createMediaFileUri can return null; the camera is then not launched and
				// captureUri is left null.
				if (BucketHomeFragmentActivity.captureUri == null) return;
				videoIntent.putExtra("output",
						BucketHomeFragmentActivity.captureUri);
				activity.startActivityForResult(videoIntent, 200);
				return;
			} else {
				Intent photoIntent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				BucketHomeFragmentActivity.captureUri = BucketHomeFragmentActivity
						.createMediaFileUri(1);
				if (BucketHomeFragmentActivity.captureUri == null) return;
				photoIntent.putExtra("output",
						BucketHomeFragmentActivity.captureUri);
				activity.startActivityForResult(photoIntent, 100);
				return;
			}
		} else if (view == this.activity.rightButton) {
			// An empty selection shows a toast and keeps the screen open, so the finish below is
			// reached only with at least one path.
			if (this.activity.selectedPaths.size() == 0) {
				Toast.makeText(this.activity,
						this.activity.getString(R.string.select_photo_first),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (this.activity.selectedPaths.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("lNc_imageSelectedAction");
				intent.putStringArrayListExtra("list",
						this.activity.selectedPaths);
				this.activity.setResult(-1, intent);
			}
			this.activity.finish();
			return;
		} else if (view == this.activity.backButton) {
			this.activity.finish();
			return;
		}
		return;
	}
}
