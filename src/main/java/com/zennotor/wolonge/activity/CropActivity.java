/*
 * Lets the user take a photo and crop it to a square, then returns the crop to the caller.
 * camera6_button starts the camera with request 1, writing crop.jpg to external storage when a
 * card is present, and its result is passed to startCrop. Request 0 does the same with a picked
 * image's Uri. The crop comes back as request 2 and is forwarded with setResult before finishing,
 * while source_button or any cancelled result just finishes.
 */
package com.zennotor.wolonge.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;

import java.io.File;

public class CropActivity extends Activity implements View.OnClickListener {

	/**
	 * Saved and restored across recreation; startCrop uses its own fixed 1:1 ratio.
	 */
	private int aspectX = 10;

	private int aspectY = 10;

	private ImageView originalView;

	private ImageView cropView;

	private void startCrop(Uri source) {
		// Asks the system crop activity for a 1:1 crop scaled to 320 by 320, with return-data true
		// so the image comes back in the result Intent as request 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", false);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("loginfo","1111");
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				// Request 0 expects a non-null Intent that carries the picked image's Uri.
				Uri source = data.getData();
				startCrop(source);
				break;
			case 1:
				if (AppUtils.hasSdcard()) {
					Uri temp = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "crop.jpg"));
					startCrop(temp);
				} else {
					Toast.makeText(CropActivity.this,
							"",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// Without returned data, no result is set for the caller.
				if (data != null) {
					setResult(resultCode, data);
				}
				finish();
				break;
			}
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.source_button:
			finish();
			break;
		case R.id.camera6_button:
			Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
			if (AppUtils.hasSdcard()) {
				camera.putExtra("output", Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "crop.jpg")));
			}
			startActivityForResult(camera, 1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_content);

		originalView = (ImageView) findViewById(R.id.source_button);
		cropView = (ImageView) findViewById(R.id.camera6_button);

		originalView.setOnClickListener(this);
		cropView.setOnClickListener(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt gives 0 when the key is missing.
		aspectX = savedInstanceState.getInt("ASPECT_RATIO_X");
		aspectY = savedInstanceState.getInt("ASPECT_RATIO_Y");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ASPECT_RATIO_X", aspectX);
		outState.putInt("ASPECT_RATIO_Y", aspectY);
	}
}
