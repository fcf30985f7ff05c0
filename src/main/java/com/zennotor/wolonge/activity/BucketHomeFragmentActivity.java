/*
 * Hosts BucketListFragment, seeded with the caller's "list" of paths, and collects picked paths
 * from child screens in onActivityResult. Code 1000 adds to selectedPaths and returns them to the
 * caller; code 2000 adds to selectedImages. Codes 100 and 200 handle a capture at captureUri: the
 * file is sent to the media scanner and a tab refresh is posted five seconds later.
 * createMediaFileUri builds the time-stamped capture file under the shared pictures directory.
 */
package com.zennotor.wolonge.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.fragment.BucketListFragment;
import com.zennotor.wolonge.info.AppSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class BucketHomeFragmentActivity extends FragmentActivity {
	private TextView titleText;
	ImageView leftButton, rightButton, backButton;
	/**
	 * Receives the lists returned under request code 2000; unlike selectedPaths it is never sent
	 * back to the caller.
	 */
	private ArrayList selectedImages = new ArrayList();
	/**
	 * Seeded from the launching intent and extended by code 1000 results; this is the list
	 * returned to the caller.
	 */
	ArrayList selectedPaths = new ArrayList();
	private final Handler mainHandler = new Handler();
	/**
	 * Static, so the capture target survives for onActivityResult to pass to the media scanner.
	 */
	static Uri captureUri;

	// mediaType：1 为图片，2 为视频
	static Uri createMediaFileUri(int mediaType) {
		// Returns null when the directory can neither be found nor created, or when mediaType is
		// neither 1 nor 2. Two captures in the same second get the same yyyyMMdd_HHmmss name.
		File mediaFile = null;
		File mediaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppSettings.mediaDirName);
		if (mediaDir.exists() || mediaDir.mkdirs()) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			if (mediaType == 1) {
				mediaFile = new File(mediaDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			} else if (mediaType == 2) {
				mediaFile = new File(mediaDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
			}
		}
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored here, so data, which may then be null, is never
		// read.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				// appendAll iterates the extra directly, so a result without "list" throws.
				appendAll(selectedPaths, data.getStringArrayListExtra("list"));
				// A result is set only when at least one path was gathered; otherwise the caller
				// gets the default cancelled result. The screen finishes either way.
				if (selectedPaths.size() > 0) {
					Intent i = new Intent();
					i.setAction("lNc_imageSelectedAction");
					i.putStringArrayListExtra("list", selectedPaths);
					setResult(RESULT_OK, i);
				}
				finish();
			} else if (requestCode == 2000)
				appendAll(selectedImages, data.getStringArrayListExtra("list"));
			else if (requestCode == 100) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri);
				sendBroadcast(mediaScanIntent); // 通知媒体库扫描该文件
				AlertDialog dialog = AppSettings.createDialogBuilder(this).create();
				dialog.show();
				// The five-second delay gives the scanner time to index the new file before the
				// runnable, which also receives the open dialog, runs.
				mainHandler.postDelayed(new RefreshTab1Runnable(this, dialog), 5000);
			} else if (requestCode == 200) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri);
				sendBroadcast(mediaScanIntent); // 通知媒体库扫描该文件
				AlertDialog dialog = AppSettings.createDialogBuilder(this).create();
				dialog.show();
				mainHandler.postDelayed(new RefreshTab1Runnable(this, dialog), 5000);
			}
		}
	}

	/**
	 * One listener is shared by the back, left and right buttons.
	 */
	View.OnClickListener clickListener = new BucketHomeClickListener(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.bucket_home);
		titleText = (TextView) findViewById(R.id.obj_text_top_title);
		leftButton = (ImageView) findViewById(R.id.obj_image_top_button_left);
		backButton = (ImageView) findViewById(R.id.obj_image_top_button_back);
		rightButton = (ImageView) findViewById(R.id.obj_image_top_button_right);
		titleText.setText(getResources().getString(R.string.activity_selectimage_label));
		leftButton.setBackgroundResource(R.drawable.finish_selector);
		leftButton.setTag(getResources().getString(R.string.activity_selectimage_label));
		backButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		// The second title, background and tag overwrite the ones set above, so the gallery label
		// is what shows.
		titleText.setText(getResources().getString(R.string.activity_selectgallary_label));
		leftButton.setBackgroundResource(R.drawable.selectimage_selector);
		leftButton.setTag(getResources().getString(R.string.activity_selectgallary_label));

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		BucketListFragment fragment = new BucketListFragment();
		// A null list is still put in the fragment's arguments; only a non-empty one seeds
		// selectedPaths.
		ArrayList<String> al = getIntent().getStringArrayListExtra("list");
		if (al != null && al.size() > 0)
			selectedPaths.addAll(al);
		Bundle data = new Bundle();
		data.putStringArrayList("list", al);
		fragment.setArguments(data);
		// The tag "tab1" lets the fragment be found by that tag later. commitAllowingStateLoss
		// avoids an exception if state was already saved.
		ft.add(R.id.obj_fragment_body, fragment, "tab1").commitAllowingStateLoss();

	}

	/**
	 * Adds every element in order and keeps duplicates; argss must not be null.
	 */
	private static void appendAll(ArrayList to, ArrayList argss) {
		@SuppressWarnings("unchecked")
		Iterator i = argss.iterator();
		while (i.hasNext()) {
			to.add(i.next());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.g.a(this);
	}
}
