/*
 * Drives the first registration step: the user picks an avatar from the camera or a gallery, crops
 * it to a square, and enters a nickname and gender before moving on. The action sheet's choice
 * (onPullChanged) launches the capture or pick activity, and onActivityResult chains its result
 * into the system crop (request 11). The cropped file is scaled, shown and uploaded, and
 * onUploadResult stores the returned avatar string. The next button validates the form locally,
 * then posts the name to a check service; onObject handles the answer and, on success, saves nick
 * and sex and starts RegisterTwoActivity. A dialog tagged "check" is shared across these
 * callbacks, and whichever result arrives dismisses it.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ActionSheet;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.listener.ResultCallback;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.MessageDialogFragment;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.input.LimitListener;
import com.zennotor.wolonge.fragment.TitledDialogFragment;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.async.ImageUploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterOneActivity extends FragmentActivity implements
		View.OnClickListener, ZoomListener, ResultCallback, ResultCallback2,
		LimitListener {

	/**
	 * Crop output target; case 11 decodes the same external-storage "/temp.jpg" by path, so the
	 * two must name the same file.
	 */
	private static final String tempImagePath = "file://"
			+ Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
	private TextView backButton;
	private CircleImageView avatarView;
	private TextView closeButton;
	ImageView clearButton;
	private ImageView avatarFrame;
	private TextView submitButton;
	private CharLimitFilter nickNameFilter;
	AutoCompleteTextView nickNameInput;
	private RadioButton femaleButton;
	private RadioButton maleButton;
	private RadioGroup sexGroup;
	private String nickName;
	private SharedPreferences userPrefs;
	private LinearLayout avatarContainer;
	/** 性别提示是否已显示过 */
	private boolean genderLocked;

	Uri tempImageUri = Uri.parse(tempImagePath);

	/**
	 * Asks the system crop activity for a 1:1 region scaled to 400x400. The JPEG goes to
	 * tempImageUri instead of coming back in the intent ("return-data" false), and the result
	 * arrives in onActivityResult as request 11.
	 */
	private void startCrop(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, 11);
	}

	@Override
	public final void onPullEnd() {

	}

	/**
	 * Index 0 is the first title given to the action sheet ("拍照"); any other index opens a picker.
	 * The camera is opened only to test access and is released at once, before the capture app
	 * needs it. If no SD card is present, nothing is launched.
	 */
	@Override
	public final void onPullChanged(int index) {

		if (index == 0) {
			Camera camera = AppUtils.openCamera();
			if (camera == null) {
				TitledDialogFragment dialog = TitledDialogFragment
						.newInstance("温馨提示", "下班啦没有访问摄像头的权限", "取消", "确定");
				dialog.show(getSupportFragmentManager(),
						"dialog");
				dialog
						.setButtonListener(new RegisterOneNoopClickListener(
								RegisterOneActivity.this));
			} else {
				camera.release();
				Intent captureIntent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				if (AppUtils.hasSdcard()) {
					captureIntent.putExtra(
							"output",
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"/xbl/avatar.jpg")));
					startActivityForResult(captureIntent, 200);
				}
			}
		} else if (Build.VERSION.SDK_INT < 19) {
			Intent pickIntent = new Intent();
			pickIntent.setAction("android.intent.action.GET_CONTENT");
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, 300);
		} else {

			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(intent, 300);
		}
	}

	@Override
	public final void onObject(int requestCode, Object result) {
		if (requestCode == 2) {
			MessageDialogFragment checkDialog = (MessageDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("check");
			if (checkDialog != null)
				checkDialog.dismiss();
			if (result == null)
				Toast.makeText(this, "联网错误", 1).show();
			else if (((Boolean) result).booleanValue()) {

				int i = 0;
				if (sexGroup.getCheckedRadioButtonId() == R.id.register_male_radiobtn)
					i = 1;
				userPrefs.edit().putString("user_nick_name", nickName)
						.putInt("user_sex", i).commit();
				startActivityForResult(new Intent(this,
						RegisterTwoActivity.class), 1);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				Toast.makeText(this, "用户名已被注册", 1).show();
			}
		}
	}

	@Override
	public final void onUploadResult(int requestCode, Object result) {
		MessageDialogFragment checkDialog = (MessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("check");
		if (checkDialog != null)
			checkDialog.dismiss();
		if ((result != null) && (requestCode == 1))
			getSharedPreferences("register_user_info", 0).edit()
					.putString("user_avatar", (String) result).commit();
	}

	@Override
	public final void onLimitReached() {
		Toast.makeText(this, "最多能输入6个中文字符，12个英文字符", 1).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1
					&& resultCode == 3) {
				setResult(2);
				finish();
			}
			if (resultCode != RESULT_CANCELED) {
				Bitmap buffer = null;
				Bitmap avatarBitmap = null;
				ImageUploadTask uploadTask;
				switch (requestCode) {
				default:
					return;
				// The capture app wrote the photo to /xbl/avatar.jpg, the directory onCreate
				// creates. That file is handed to the crop.
				case 200:
					startCrop(Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"/xbl/avatar.jpg")));
					return;
				case 300:

					// Pre-19 pick URIs go straight to the crop. Document URIs from 19 on are first
					// turned into a file path by AppUtils and rebuilt as a file URI.
					if (Build.VERSION.SDK_INT < 19) {
						Uri pickedUri = data.getData();
						startCrop(pickedUri);
					} else {
						// 4.4及以上系统使用这种方法处理图片
						Uri uri = data.getData();
						String path = AppUtils.getPathFromUri(this, uri);
						File file = new File(path);

						startCrop(Uri.fromFile(file));

					}
					return;
				case 11:

					buffer = BitmapFactory
							.decodeFile(new File(Environment
									.getExternalStorageDirectory(), "/temp.jpg")
									.getPath());

					// If the crop produced no readable file, the avatar stays unchanged and
					// nothing is uploaded.
					if (buffer == null)
						return;

					avatarBitmap = AppUtils.scaleBitmap(buffer);

					// Recycled only after resizing, because scaleBitmap reads it; only the
					// resized copy is shown and uploaded.
					buffer.recycle();

					MessageDialogFragment checkDialog = (MessageDialogFragment) getSupportFragmentManager()
							.findFragmentByTag("check");

					if (checkDialog != null)
						checkDialog.dismiss();

					// The upload runs with request code 1, so onUploadResult stores its result.
					// The preview is shown immediately without waiting for the upload. Making
					// avatarView visible is what lets the next button's isShown check pass.
					uploadTask = new ImageUploadTask(
							"http://www.service.example/uploadapi.php",
							avatarBitmap, 1);

					uploadTask.setCallback(this);
					uploadTask.execute(new Void[0]);

					avatarContainer.setVisibility(View.GONE);
					avatarView.setVisibility(View.VISIBLE);
					avatarView.setImageBitmap(avatarBitmap);
					return;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		case R.id.register_avatar_container:
		case R.id.register_avatar:

			// The theme is switched before the builder runs, so the sheet is built with the iOS7
			// action-sheet style.
			setTheme(R.style.ActionSheetStyleIOS7);
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "相册")
					.setCancelableOnTouchOutside().setListener(this).show();
			return;

		case R.id.register_delete_nick_name_btn:
			nickNameInput.setText("");
			return;
		case R.id.register_next:

			// Checks run in order and stop at the first failure: avatar shown, name non-empty,
			// measured width at least 4, gender chosen, not all digits. For example, a name of
			// only digits passes the earlier checks but matches [0-9]* and is rejected. The empty
			// string would also match, but it is caught earlier.
			nickName = nickNameInput.getText().toString();

			if (!avatarView.isShown()) {
				Toast.makeText(this, "请上传头像", 1).show();
				return;
			}

			if ("".equals(nickName)) {
				Toast.makeText(this, "请输入用户名", 1).show();
				return;
			}

			if (nickNameFilter.measureWidth(nickName) < 4) {
				Toast.makeText(this, "名字长度必须大于4个字符", 1).show();
				return;
			}

			// The empty statement lets either checked button pass; only the else shows the gender
			// prompt.
			if ((femaleButton.isChecked()) || (maleButton.isChecked()))
				;

			else {
				Toast.makeText(this, "请选择性别", 1).show();
				return;
			}

			if (Pattern.compile("[0-9]*").matcher(nickName).matches()) {
				Toast.makeText(this, "名字不能全为数字", 1).show();
				return;
			}

			// The "check" tag is how onObject and onUploadResult find this dialog to
			// dismiss it.
			MessageDialogFragment
					.newBuilder(this, getSupportFragmentManager())
					.setMessage("正在检测用户名").setRequestCode(40).setTitle("注册")
					.setTag("check").setNotCancelableOnTouchOutside().show();

			setTheme(R.style.Theme_AppDialog);

			List<NameValuePair> data = new ArrayList<NameValuePair>();

			data.add(new BasicNameValuePair("user_nick_name", nickName));

			// Request code 2 routes the answer to onObject, which dismisses the "check" dialog and
			// decides whether to proceed.
			HttpPostTask checkTask = new HttpPostTask(
					"http://api.service.example/register/checkUserName", data,
					2);

			checkTask.setCallback(this);

			checkTask.execute(new Void[0]);

			return;

		case R.id.register_female_radiobtn:

			// The dialog only warns; the radio selection itself is not blocked. Its buttons report
			// to this activity.
			if (!genderLocked) {
				TitledDialogFragment dialog = TitledDialogFragment
						.newInstance("温馨提示", "性别一旦选择就不能改变，请谨慎选择哦", "取消", "确定");
				dialog.show(getSupportFragmentManager(),
						"dialog");
				dialog.setButtonListener(this);
				genderLocked = true;
			}
			return;

		case R.id.register_male_radiobtn:

			if (!genderLocked) {
				TitledDialogFragment dialog = TitledDialogFragment
						.newInstance("温馨提示", "性别一旦选择就不能改变，请谨慎选择哦", "取消", "确定");
				dialog.show(getSupportFragmentManager(),
						"dialog");
				dialog.setButtonListener(this);
				genderLocked = true;
			}
			return;
		// Close and back both leave without saving anything, sliding out to the right.
		case R.id.register_close:
		case R.id.register_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xbl_activity_register_one);

		userPrefs = getSharedPreferences("register_user_info", Context.MODE_PRIVATE);

		clearButton = (ImageView) findViewById(R.id.register_delete_nick_name_btn);
		avatarFrame = (ImageView) findViewById(R.id.register_avatar_frame);
		avatarView = (CircleImageView) findViewById(R.id.register_avatar);

		nickNameInput = (AutoCompleteTextView) findViewById(R.id.register_nick_name);
		avatarContainer = (LinearLayout) findViewById(R.id.register_avatar_container);
		maleButton = (RadioButton) findViewById(R.id.register_male_radiobtn);
		femaleButton = (RadioButton) findViewById(R.id.register_female_radiobtn);
		sexGroup = (RadioGroup) findViewById(R.id.register_radio_btn_group);

		submitButton = (TextView) findViewById(R.id.register_next);
		closeButton = (TextView) findViewById(R.id.register_close);
		backButton = (TextView) findViewById(R.id.register_back);

		femaleButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);

		// The clear button starts hidden.
		clearButton.setVisibility(View.GONE);
		avatarContainer.setOnClickListener(this);

		submitButton.setOnClickListener(this);

		clearButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		nickNameInput.addTextChangedListener(new RegisterOneTextWatcher(this));

		nickNameInput
				.setOnKeyListener(new RegisterOneEnterKeyListener(this));

		// The limit of 12 matches the toast in onLimitReached (6 Chinese or 12 English
		// characters). The filter calls onLimitReached through setListener.
		nickNameFilter = new CharLimitFilter(12);

		InputFilter[] filters = new InputFilter[] { nickNameFilter };

		nickNameFilter.setListener(this);

		nickNameInput.setFilters(filters);

		File avatarDir = new File(Environment.getExternalStorageDirectory(),
				"/xbl/avatar.jpg").getParentFile();

		if (!avatarDir.exists())
			avatarDir.mkdirs();

	}
	

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View focusedView = getCurrentFocus();

		if (focusedView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");

			IBinder windowToken = focusedView.getWindowToken();

			inputMethodManager.hideSoftInputFromWindow(windowToken, 2);

		}

		return super.onTouchEvent(event);

	}

}
