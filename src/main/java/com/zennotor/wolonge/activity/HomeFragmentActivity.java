/*
 * Hosts an ImageFragment under a custom action bar and handles camera results.
 * getOutputMediaFileUri names a timestamped image or video file in the public pictures folder.
 * onActivityResult later uses the static mediaUri to ask the media scanner to index the captured
 * file, then shows a dialog. Request 200 stops there, while request 100 also posts
 * SavePhotoRunnable with that dialog five seconds later. The fragment is added only when the
 * launching intent sets "image", and it carries that intent's "name" and "list" extras.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.fragment.ImageFragment;
import com.zennotor.wolonge.fragment.SelectionCallback;
import com.zennotor.wolonge.info.AppSettings;
import com.analytics.agent.PageTrackAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeFragmentActivity extends FragmentActivity implements SelectionCallback {
	/**
	 * Shared by every instance; the scan broadcasts read it as it stands when the result arrives.
	 */
	static Uri mediaUri;
	ImageView leftIcon;
	ImageView rightIcon;
	ImageView centerIcon;
	/** 对消息和事件的处理 */
	private final Handler handler = new Handler();
	View.OnClickListener clickListener = new ActionBarClickListener(this);

	private TextView titleView;

	/** Builds a file uri under the public pictures folder: 1 for an image, 2 for a video. */
	static Uri getOutputMediaFileUri(int type) {
		File mediaFile = null;
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppSettings.mediaDirName);
		// Returns null when the folder is missing and cannot be created, or when type is neither 1
		// nor 2.
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			// Names have one-second precision, so two calls in the same second give the same file.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			if (type == 1) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
			} else if (type == 2) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
			}
		}
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AlertDialog.Builder builder;
		AlertDialog dialog;
		// Results other than RESULT_OK are ignored for both request codes.
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				Intent scanFileIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						mediaUri);
				sendBroadcast(scanFileIntent); // broadcast and insert the latest content of the SD card
				builder = AppSettings.createDialogBuilder(HomeFragmentActivity.this);
				dialog = builder.create();
				dialog.show();
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						mediaUri);
				sendBroadcast(intent);
				builder = AppSettings.createDialogBuilder(HomeFragmentActivity.this);
				dialog = builder.create();
				dialog.show();

				// SavePhotoRunnable receives the shown dialog and runs on this activity's handler
				// 5000 ms later.
				handler.postDelayed(new SavePhotoRunnable(HomeFragmentActivity.this, dialog), 5000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_container_fragment_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
			View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_common_actionbar, null);
			titleView = (TextView) v.findViewById(R.id.tv_common_title);
			leftIcon = (ImageView) v.findViewById(R.id.iv_common_left);
			rightIcon = (ImageView) v.findViewById(R.id.iv_common_right);
			centerIcon = (ImageView) v.findViewById(R.id.iv_common_center);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v,lp);
		}
		// A single ActionBarClickListener serves all three icons.
		rightIcon.setOnClickListener(clickListener);
		leftIcon.setOnClickListener(clickListener);
		centerIcon.setOnClickListener(clickListener);
		// The left icon starts hidden; the "image" branch gives it a background and a title tag
		// but does not make it visible.
		leftIcon.setVisibility(View.GONE);

		if (getIntent().getBooleanExtra("image", false)) {
			titleView.setText(getResources().getString(R.string.title_map));
			Drawable img = getResources().getDrawable(R.drawable.yuan);
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				leftIcon.setBackgroundDrawable(img);
			} else {
				leftIcon.setBackground(img);
			}
			leftIcon.setTag(getResources().getString(R.string.title_map));
			ArrayList<String> list = getIntent().getStringArrayListExtra("list");
			Bundle bundle = new Bundle();
			bundle.putString("name", getIntent().getStringExtra("name"));
			bundle.putStringArrayList("list", list);
			FragmentManager fragmentManager = getSupportFragmentManager();
			ImageFragment imageFragment = new ImageFragment();
			imageFragment.setArguments(bundle);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// commitAllowingStateLoss lets the commit go through even after state has been saved,
			// instead of throwing.
			transaction.add(R.id.fragment_container, imageFragment, "tab").commitAllowingStateLoss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTrackAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTrackAgent.onResume(this);
	}
}
