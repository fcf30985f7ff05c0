/*
 * Lets the user compose a post of up to 120 characters and send it, optionally with camera or
 * album photos, a chosen "look" animation, a location, a time and picked friends or phone
 * contacts. Each picker is another activity started for a result; onActivityResult merges each
 * answer into shared fields such as imagePaths, attachment, friendMap and contactMap, and the
 * publish click reads them back. The intent's "type" extra selects the send path: type 1 fills an
 * attachment bean and calls submit, and type 2 builds an UploadBaseBean, hands it to
 * UploadChangeService and broadcasts a local copy of the feed. dispatchTouchEvent and onClick
 * share keyboardHidden and keyboardState to switch between the soft keyboard and the smiley
 * picker.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.bean.ImageUploader;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.PreExpFeedBean;
import com.zennotor.wolonge.bean.PreImgFeedBean;
import com.zennotor.wolonge.bean.PreTxtFeedBean;
import com.zennotor.wolonge.bean.StringValueBean;
import com.zennotor.wolonge.bean.UploadBaseBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.service.UploadChangeService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tracking.agent.PageTrackAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.qii.weiciyuan.support.settings.SettingUtils;
import org.qii.weiciyuan.support.smileypicker.SmileyPicker;
import org.qii.weiciyuan.support.utils.KeyboardUtils;

import pl.droidsonroids.gif.GifImageView;

public class NewPrePublishActivity extends FragmentActivity implements
		View.OnClickListener, ZoomListener, ResultCallback2, DialogCallback,
		OnPositionListener {
	/**
	 * Target file of the last camera capture. Both camera paths set it just before starting
	 * request 200, and that request's result reads it back.
	 */
	private File captureFile;
	/**
	 * Crop output location. cropImage writes here through tempUri, and the request 400 result
	 * decodes the same temp.jpg under external storage.
	 */
	private static final String TEMP_IMAGE_URI = "file://"
			+ Environment.getExternalStorageDirectory() + "/temp.jpg";
	private int screenWidth;
	private int screenHeight;
	/**
	 * Local file paths of the chosen photos, in pick order. It is created on the first camera or
	 * album result and passed to ImageUploader and AlbumActivity, and in type 2 its size chooses
	 * between the image and text feed types.
	 */
	ArrayList imagePaths;
	EditText contentEdit;
	private ImageLoader imageLoader;
	Uri tempUri = Uri.parse(TEMP_IMAGE_URI);
	String[] projection = { MediaStore.Images.Media.DATA };
	private String friendIds = "";
	private String contactInfo = "";
	/**
	 * True while the text is empty and no crop or look has been applied. When false, leaving by
	 * back opens a confirmation dialog instead.
	 */
	boolean unedited = true;

	private LinearLayout progressLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private RelativeLayout timeRow, friendsRow;
	private ImageView cameraButton, albumButton;
	private Calendar calendar;
	TextView backButton;
	TextView publishButton;
	private RelativeLayout previewLayout;
	private TextView timeText;
	private TextView titleText;
	/**
	 * Read from the intent's "type" extra, default 0. Type 0 passes crop results back to the
	 * caller, type 1 submits an attachment bean and returns result 18 on exit, and type 2 uploads
	 * through UploadChangeService.
	 */
	private int publishType;
	private RelativeLayout cardLayout;
	private TextView locationText;
	private String locationName;
	private double latitude, longitude;
	/**
	 * The bean submitted for type 1, replaced by whichever photo, crop or look result arrived
	 * last. It is an ImageUploader for raw photos, a PreImgFeedBean after a crop and a
	 * PreExpFeedBean for a look, and a PreTxtFeedBean is created at publish time if it is still
	 * null.
	 */
	com.zennotor.wolonge.bean.FeedBaseBean attachment;
	UploadBaseBean uploadBean;
	/**
	 * Set to 1 when the last outside tap closed an open keyboard, and to 0 when it closed the
	 * picker or nothing. The next emoji click reads it to choose between the picker and the
	 * keyboard.
	 */
	private int keyboardState;
	private SharedPreferences sizePrefs, settingsPrefs, userPrefs;
	private ArrayList pendingList, phoneContacts;

	private GifImageView gifView;
	private ImageView lookButton;
	private int lookPosition;
	private LinearLayout editorContainer;
	private RelativeLayout editorBody;
	private SmileyPicker smileyPicker;
	HashMap contacts, friends;
	/**
	 * Accumulated picks returned by SelectFriendsActivity. They are sent back to it on the next
	 * visit and read at publish time.
	 */
	private HashMap contactMap, friendMap;
	/**
	 * Screen width and height in pixels, cached in the "widthandheight" preferences so later
	 * launches skip measuring.
	 */
	private int[] screenSize;
	private int marginPx;

	Map tagMap = new HashMap();

	/**
	 * 从意图中提取时间数据并显示
	 * 
	 * @param intent
	 */
	private void setTimeFromIntent(Intent intent) {
		// With a null intent neither the text nor the calendar is touched, so calendar stays as it
		// was.
		if (intent != null) {
			// Missing extras default to 0, which gives 00:00. The date and seconds stay at the
			// moment of the call, and hour 9 with minute 5 shows as "09:05 " because the pattern
			// has a trailing space.
			int minute = intent.getIntExtra("minute", 0);
			int hour = intent.getIntExtra("hour", 0);

			calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm ");
			timeText.setText(format.format(calendar.getTime()));
		}
	}

	/**
	 * Asks a system crop activity for a 1:1, 680x680 JPEG written to tempUri instead of being
	 * returned in the intent. Request 400 therefore has to read the result from that file.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 680);
		intent.putExtra("outputY", 680);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 400);
	}

	/**
	 * Opens the picker and pins editorBody to the current keyboard height with weight 0. Inside
	 * its LinearLayout the body then keeps that fixed height instead of sharing space by weight,
	 * until restoreEditorWeight resets the weight.
	 */
	private void showSmileyPicker(boolean inputMethodJustClosed) {
		smileyPicker.show(this, inputMethodJustClosed);

		int keyboardHeight = KeyboardUtils.getKeyboardHeight(this);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) editorBody
				.getLayoutParams();
		param.height = keyboardHeight;
		param.weight = 0;
	}

	/**
	 * Joins the uid of every picked friend with commas, in the HashMap's iteration order; uids 7
	 * and 9 give "7,9". An empty map gives "" and a null map gives null.
	 */
	private String buildFriendIds() {
		String friendIdsStr;
		if (friends == null) {
			friendIdsStr = null;
		} else {
			StringBuilder ids = new StringBuilder();
			for (String s : (Set<String>) friends.keySet()) {
				ids.append(((PersonalInfoBean) friends.get(s)).getUid());
				ids.append(",");
			}
			ids.substring(0, Math.max(0, ids.length() - 1));
			friendIdsStr = ids.substring(0, Math.max(0, ids.length() - 1));
		}
		return friendIdsStr;
	}

	/**
	 * Passing true disables the text box, the header buttons, camera, album, look button and
	 * preview. Passing false enables them again, as after a failed upload.
	 */
	private void setInputsEnabled(boolean disable) {
		contentEdit.setEnabled(!disable);
		backButton.setEnabled(!disable);
		publishButton.setEnabled(!disable);
		albumButton.setEnabled(!disable);
		cameraButton.setEnabled(!disable);
		lookButton.setEnabled(!disable);
		previewLayout.setEnabled(!disable);
		publishButton.setEnabled(!disable);

	}

	@Override
	public final void onPullEnd() {

	}

	/**
	 * Position 0 opens the camera. Any other position opens AlbumActivity with the current image
	 * list under request 23, which onActivityResult falls through to its default case.
	 */
	@Override
	public final void onPullChanged(int position) {
		if (position == 0) {
			// Opening the camera and releasing it at once checks that it is available. When
			// openCamera returns null, a permission dialog tagged "camera" is shown instead.
			Camera ca = AppUtils.openCamera();
			if (ca == null) {
				DialogHelper.createBuilder(NewPrePublishActivity.this,
						getSupportFragmentManager())
						.setTitle("温馨提示").setMessage("下班啦没有访问摄像头的权限")
						.setPositiveButton("确定").setNegativeButton("取消")
						.setTag("camera").show();
				setTheme(R.style.Theme_dialog_default);
			} else {
				ca.release();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage no capture is started and no message is shown.
				if (AppUtils.hasSdcard()) {
					// The millisecond timestamp makes each capture file name distinct, so earlier
					// captures already in imagePaths are not overwritten.
					captureFile = new File(
							Environment.getExternalStorageDirectory(),
							"/xbl/avatar.jpg" + System.currentTimeMillis()
									+ ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(captureFile));
					startActivityForResult(intent, 200);
				}
			}
		} else {
			Intent intent = new Intent(NewPrePublishActivity.this,
					AlbumActivity.class);
			intent.putExtra("list", imagePaths);
			startActivityForResult(intent, 23);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * With inputMethodJustClosed true, the picker is swapped for the keyboard: the body is pinned
	 * at the picker's top edge, the keyboard is shown and the weight is restored 200 ms later.
	 * Otherwise the picker just hides and the weight comes back at once. Nothing happens when the
	 * picker is not shown.
	 */
	public final void hideSmileyPicker(boolean inputMethodJustClosed) {
		if (smileyPicker.isShown()) {
			if (inputMethodJustClosed) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) editorBody
						.getLayoutParams();
				param.height = smileyPicker.getTop();
				param.weight = 0;
				smileyPicker.hide(this);
				KeyboardUtils.showKeyboard(contentEdit);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						restoreEditorWeight();
					}
				}, 200L);
			} else {
				smileyPicker.hide(this);
				restoreEditorWeight();
			}
		}
	}

	/**
	 * Weight 1 lets editorBody take the space left in its LinearLayout again after a fixed height
	 * was pinned.
	 */
	public final void restoreEditorWeight() {
		LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) editorBody
				.getLayoutParams();
		vlp.weight = 1.0f;
	}

	@Override
	public final void onPositionChanged(int position) {
		if (publishType == 1)
			setResult(18);
		finish();
		overridePendingTransition(R.anim.roll_top_out, R.anim.roll_bottom_in);

	}

	@Override
	public final void onPositionRemoved(int position) {
	}

	@Override
	public void onUploadResult(int code, Object s) {
		// The progress overlay is shown by the publish click. It is hidden here whether the upload
		// succeeded or not.
		if (progressLayout.isShown()) {
			loadingAnimation.stop();
			progressLayout.setVisibility(View.GONE);
		}
		// A null result counts as failure. Each StringValueBean queued in the application's item
		// list is sent to PageTrackAgent, the list is emptied, and the inputs are enabled again so
		// the user can retry without leaving.
		if (s == null) {
			Toast.makeText(NewPrePublishActivity.this, "上传失败",
					Toast.LENGTH_LONG).show();
			List items = AfterworkApplication.getInstance().getItems();
			for (int j = 0; j < items.size(); j++) {
				PageTrackAgent.track(this,
						((StringValueBean) items.get(j)).getValue());
			}
			AfterworkApplication.getInstance().getItems().clear();
			setInputsEnabled(false);
			return;
		}
		// For codes 15 to 17 the time of this publish is saved under "afterwork" in
		// "pre_user_info" and a refresh broadcast is sent. Codes 23 and 24 send the same broadcast
		// without saving the time.
		if (code >= 15 && code <= 17) {
			getSharedPreferences("pre_user_info", 0).edit()
					.putLong("afterwork", System.currentTimeMillis()).commit();
			sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
		}
		// For type 1 the result s must be Parcelable, because it is cast before being handed to
		// NewPublishSureActivity.
		if (publishType == 1) {
			Intent intent = new Intent(NewPrePublishActivity.this,
					NewPublishSureActivity.class);
			intent.putExtra("data", (Parcelable) s);
			startActivity(intent);
		}
		if (code == 23 || code == 24)
			sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
		finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.roll_bottom_in);
	}

	/**
	 * 截取位于smileyPicker外的在EditText中的touch事件,并收起键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is read before super dispatches the event, so the check below uses the view that
		// was focused when the touch arrived.
		View focus = getCurrentFocus();
		boolean handled = super.dispatchTouchEvent(ev);
		float x, y;
		if (focus instanceof EditText) {
			View v = (View) getCurrentFocus().getParent();
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int left = v.getLeft();
			int top = v.getTop();
			// Converts raw screen coordinates into the coordinate space of v's parent, the space
			// of v.getLeft(), and compares them with v's and smileyPicker's bounds. For example,
			// raw x 500 with v at screen x 100 and left 20 gives x 420.
			x = ev.getRawX() + left - location[0];
			y = ev.getRawY() + top - location[1];

			// Touches inside the picker's bounds are skipped here, so picking a smiley closes
			// nothing.
			if (!(x >= smileyPicker.getLeft() && x < smileyPicker.getRight()
					&& y >= smileyPicker.getTop() && y <= smileyPicker.getBottom())) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					// Only an ACTION_DOWN outside the bounds of the focused field's parent
					// dismisses input; taps inside keep the keyboard.
					if (x < v.getLeft() || x >= v.getRight() || y < v.getTop()
							|| y > v.getBottom()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// The boolean from hideSoftInputFromWindow is stored in keyboardHidden.
						// True leads to keyboardState 1.
						keyboardHidden = imm.hideSoftInputFromWindow(
								getWindow().getCurrentFocus().getWindowToken(),
								0);
						// When no keyboard was hidden but the picker was open, the flag is still
						// set so the click that follows is swallowed. The picker then closes and
						// keyboardState becomes 0.
						if (!keyboardHidden) {
							if (smileyPicker.isShown()) {
								keyboardHidden = true;
							}
							hideSmileyPicker(false);
							keyboardState = 0;
						} else {
							keyboardState = 1;
						}
						// Dismissing input turns the header label from "继续" back to "发布", and only
						// that label lets the publish click send.
						if ("继续".equals(publishButton.getText().toString())) {
							publishButton.setText("发布");
						}

					}
				}
			}
		}
		return handled;
	}

	/**
	 * Set by an outside tap on ACTION_DOWN and cleared by the next onClick, which then acts only
	 * for the emoji button. The tap that dismissed input therefore does not also fire the control
	 * it landed on.
	 */
	boolean keyboardHidden;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every cancelled result returns before the switch, so no case has to handle a cancelled
		// picker.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		// Camera capture: type 1 crops the file first. Other types append the capture path to
		// imagePaths and hand the whole list to the uploader.
		case 200:
			if (publishType == 1) {
				cropImage(Uri.fromFile(captureFile));
			} else {
				if (attachment == null) {
					attachment = new ImageUploader(NewPrePublishActivity.this);
				}
				if (imagePaths == null)
					imagePaths = new ArrayList();
				attachment.setSizes(screenSize);
				String path = captureFile.getPath();
				imagePaths.add(path);
				attachment.setAttachments(imagePaths);
			}
			break;
		// Single-album pick: type 1 crops the photo named by the "photo" extra. Other types
		// resolve a file path from the returned Uri and append it.
		case 300:
			if (publishType == 1) {
				String url = data.getStringExtra("photo");
				cropImage(Uri.fromFile(new File(url)));
				break;
			}
			if (attachment == null) {
				attachment = new ImageUploader(NewPrePublishActivity.this);
			}
			if (imagePaths == null)
				imagePaths = new ArrayList();
			attachment.setSizes(screenSize);

			// A missing Uri or a MediaStore content Uri goes through the content resolver branch.
			// Any other Uri is converted to a path directly.
			if (data.getData() == null || data.getDataString().contains("content://media/")) {
				if (data.getData() != null) {
					Cursor cursor = getContentResolver().query(data.getData(),
							null, null, null, null);
					String path = null;
					// If the query returns no row, path stays null and null is still appended to
					// imagePaths.
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					imagePaths.add(path);
					attachment.setAttachments(imagePaths);
					cursor.close();
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Object bitmap = extras.get("data");
					}
				}
				break;
			} else {
				// Before KitKat the Uri's path is used as the file path. From KitKat on,
				// AppUtils.getPathFromUri resolves it.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					String path = data.getData().getPath();
					imagePaths.add(path);
					attachment.setAttachments(imagePaths);
				} else {
					String path = AppUtils.getPathFromUri(NewPrePublishActivity.this,
							data.getData());
					imagePaths.add(path);
					attachment.setAttachments(imagePaths);
				}

				break;
			}

		// Time picker: only RESULT_OK updates the calendar and the label.
		case 12:
			if (resultCode == RESULT_OK) {
				setTimeFromIntent(data);
			}
			break;
		case 15:
			// Maps returned by the friend picker are merged into the accumulated maps by putAll.
			// Entries are added or replaced by key here but never removed.
			contacts = (HashMap) data.getSerializableExtra("contacts");
			friends = (HashMap) data.getSerializableExtra("friends");
			if (contacts != null)
				contactMap.putAll(contacts);
			if (friends != null)
				friendMap.putAll(friends);
			// Once anything has been picked in either map, the friends row is hidden.
			if ((contactMap != null && contactMap.size() > 0)
					|| (friendMap != null && friendMap.size() > 0))
				friendsRow.setVisibility(View.GONE);
			break;
		case 16:
			locationName = data.getStringExtra("name");
			// Missing coordinates default to 0. The publish click treats 0 as unset and replaces
			// it from the saved "latlng" preferences.
			latitude = data.getDoubleExtra("lat", 0);
			longitude = data.getDoubleExtra("lng", 0);
			// The "不显示位置" choice resets the label to the "标记位置" text, while the returned name and
			// coordinates are still stored.
			if (!"不显示位置".equals(locationName)) {
				locationText.setText(locationName);
			} else {
				locationText.setText("标记位置");
			}
			break;
		case 400:
			if (data != null) {
				// Type 0 acts as a crop helper for its caller: the crop result is passed straight
				// back and the screen closes.
				if (publishType == 0) {
					setResult(resultCode, data);
					finish();
				} else if (publishType == 1) {
					// For type 1 the text box is restyled to sit over the cropped photo: content
					// height, a black background at alpha 51 of 255, and top gravity.
					ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					contentEdit.setLayoutParams(params);
					contentEdit.setBackgroundColor(Color.argb(51, 0, 0, 0));
					contentEdit.setPadding(AppUtils.dip2px(this, 30),
							AppUtils.dip2px(this, 20), AppUtils.dip2px(this, 30), 0);
					contentEdit.setGravity(Gravity.TOP);

					// Decodes the file that cropImage wrote through tempUri. If decoding fails the
					// case ends after the restyle, and attachment is unchanged.
					Bitmap bitmap = BitmapFactory
							.decodeFile(new File(Environment
									.getExternalStorageDirectory(), "temp.jpg")
									.getPath());
					if (bitmap == null)
						break;
					bitmap = AppUtils.scaleBitmap(bitmap);
					// The scaled bitmap becomes a PreImgFeedBean, replacing any earlier
					// attachment, and is shown as the preview background.
					attachment = new PreImgFeedBean(
							NewPrePublishActivity.this, bitmap);
					gifView.setImageResource(Color.argb(0, 255, 255, 255));
					Drawable bd;
					// setBackground is available from Jelly Bean on; older systems use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						bd = new BitmapDrawable(getResources(), bitmap);
						previewLayout.setBackground(bd);
					} else {
						bd = new BitmapDrawable(getResources(), bitmap);
						previewLayout.setBackgroundDrawable(bd);
					}
					contentEdit
							.setTextColor(getResources().getColor(R.color.white));
					unedited = false;
				}
			}
			break;
		case 22:
			// Look picker: a nonzero "look" resource id shows that animation behind the text and
			// sets a PreExpFeedBean. An id of 0 leaves everything as it was.
			int attachLoolId = data.getIntExtra("look", 0);
			lookPosition = data.getIntExtra("look_pos", 0);
			if (attachLoolId != 0) {
				contentEdit.setTextColor(getResources().getColor(
						R.color.black_5));
				ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
				// Setting the height equal to the layout width makes the text box square over the
				// animation.
				params.height = params.width;
				contentEdit.setLayoutParams(params);
				attachment = new PreExpFeedBean(NewPrePublishActivity.this);
				gifView.setVisibility(View.VISIBLE);
				gifView.setImageResource(attachLoolId);
				contentEdit.setBackgroundColor(Color.TRANSPARENT);
				previewLayout.setBackgroundResource(R.color.listview_divider);
				// The place sent is one-based, so look_pos 0 is sent as "1".
				attachment.setPlace(String.valueOf(lookPosition + 1));
				contentEdit.setPadding(
						AppUtils.dip2px(this, 30),
						0,
						AppUtils.dip2px(this, 30),
						0);
				contentEdit.setGravity(Gravity.CENTER);
				unedited = false;
			}
			break;
		default:

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// After an outside tap has dismissed input, this click is consumed. Only the emoji button
		// acts; any other view just clears the flag.
		if (keyboardHidden) {
			keyboardHidden = false;
			switch (v.getId()) {
			case R.id.edit_emo:
				// keyboardState 1 means the keyboard was just closed, so the picker replaces it.
				// Otherwise the keyboard comes back with the body pinned at the picker's top until
				// the weight is restored 200 ms later.
				if (keyboardState == 1) {
					showSmileyPicker(KeyboardUtils.isKeyboardShown(this));
					publishButton.setText("继续");
					keyboardState = 0;
				} else {
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) editorBody
							.getLayoutParams();
					param.height = smileyPicker.getTop();
					param.weight = 0;
					KeyboardUtils.showKeyboard(contentEdit);
					contentEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							restoreEditorWeight();
						}
					}, 200L);
					publishButton.setText("继续");
					keyboardState = 1;
				}
				break;

			default:

				break;
			}
			return;
		} else {
			switch (v.getId()) {
			case R.id.fetch_location:
			case R.id.location_row:
				if (smileyPicker.isShown())
					return;
				startActivityForResult(new Intent(NewPrePublishActivity.this,
						SelectLocationActivity.class), 16);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.back_icon:
				if (smileyPicker.isShown())
					return;
				// Unsaved edits open a "giveup" dialog with request code 42 instead of leaving.
				if (!unedited) {
					DialogHelper.createBuilder(NewPrePublishActivity.this,
							getSupportFragmentManager()).setMessage("放弃此次编辑？")
							.setPositiveButton("确定").setNegativeButton("取消")
							.setRequestCode(42).setTag("giveup").show();
					setTheme(R.style.Theme_dialog_default);
					return;
				}
				if (publishType == 1)
					setResult(18);
				finish();
				overridePendingTransition(R.anim.roll_top_out,
						R.anim.roll_bottom_in);
				break;
			case R.id.select_time: {
				Intent intent = new Intent(NewPrePublishActivity.this,
						PredictTimeActivity.class);
				intent.putExtra("retime", true);
				startActivityForResult(intent, 12);
				break;
			}
			case R.id.edit_emo:
				// Toggles input: an open picker gives way to the keyboard. Otherwise the picker
				// opens and keyboardHidden is set, so the next click goes through the branch
				// above.
				if (smileyPicker.isShown()) {
					hideSmileyPicker(true);
				} else {
					showSmileyPicker(KeyboardUtils.isKeyboardShown(this));
					publishButton.setText("继续");
					keyboardHidden = true;
					new StringBuilder("hideSoft").append(keyboardHidden);
				}
				break;

			case R.id.publish:
			case R.id.publish_btn:
				if (smileyPicker.isShown())
					return;
				// Empty text blocks publishing with a toast, even when a photo or look is
				// attached.
				if ("".equals(contentEdit.getText().toString())) {
					Toast.makeText(this, "请输入分享内容", Toast.LENGTH_LONG).show();
					return;
				}
				// While the label reads "继续" this click does nothing more. Only the "发布" label
				// starts sending.
				if (!"继续".equals(publishButton.getText().toString())) {
					progressLayout.setVisibility(View.VISIBLE);
					loadingAnimation.start();
					setInputsEnabled(true);
					// If either coordinate is 0, both are read from the "latlng" preferences.
					// Missing keys give 0, and a value that fails to parse resets both to 0.
					if (latitude == 0 || longitude == 0) {
						try {
							latitude = Double.parseDouble(getSharedPreferences(
									"latlng", 0).getString("lat", "0"));
							longitude = Double.parseDouble(getSharedPreferences(
									"latlng", 0).getString("lng", "0"));
						} catch (Exception e) {
							latitude = 0;
							longitude = 0;
						}
					}
					// the contacts picked in SelectFriendsActivity
					phoneContacts = new ArrayList(contactMap.values());
					// Each contact adds "name,phone," and one more comma separates it from the
					// next contact. Contacts A/111 and B/222 give "A,111,,B,222,".
					StringBuilder contactBuilder = new StringBuilder();
					for (int i = 0; i < phoneContacts.size(); i++) {
						PhoneContactsBean bean = (PhoneContactsBean) phoneContacts
								.get(i);
						contactBuilder.append(bean.getName());
						contactBuilder.append(",");
						contactBuilder.append(bean.getPhone());
						contactBuilder.append(",");
						if (i != phoneContacts.size() - 1)
							contactBuilder.append(",");
					}
					contactInfo = contactBuilder.toString();
					// Type 1 fills the attachment with content, location, friend ids, contacts and
					// the chosen time, submits it, and returns without finishing the screen.
					if (publishType == 1) {
						if (attachment == null) {
							attachment = new PreTxtFeedBean(
									NewPrePublishActivity.this);
						}
						friendIds = buildFriendIds();
						attachment.setPosition(locationName);
						attachment.setContent(contentEdit.getText().toString());
						attachment.setLatitude(latitude);
						// The time sent is the calendar from setTimeFromIntent in whole seconds;
						// 1,000,500 ms becomes "1000".
						attachment.setPreTime(new StringBuilder().append(
								calendar.getTimeInMillis() / 1000)
								.toString());
						attachment.setLongitude(longitude);
						attachment.setFriends(friendIds);
						attachment.setContact(contactInfo);
						attachment.submit();
						return;
					} else if (publishType == 2) {
						uploadBean = new UploadBaseBean();
						uploadBean.setPos(locationName);
						setInputsEnabled(true);
						friendIds = buildFriendIds();
						uploadBean.setContent(contentEdit.getText().toString());
						uploadBean.setLatitude(latitude);
						uploadBean.setLongitude(longitude);
						uploadBean.setFriends(friendIds);
						uploadBean.setContacts(contactInfo);
						// Any photos make the feed type "appBImg"; with none it is "appBTxt".
						if (imagePaths != null && imagePaths.size() > 0) {
							uploadBean.setFeedType("appBImg");
							uploadBean.setImagePaths(imagePaths);
						} else
							uploadBean.setFeedType("appBTxt");
						MessageBean bean = new MessageBean();
						bean.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
						uploadBean.setAddTime(bean.getAddTime());
						MsgDataBean msgData = new MsgDataBean();
						msgData.setContent(uploadBean.getContent());
						bean.setFeedType(uploadBean.getFeedType());
						// The list's string form has its brackets and braces stripped, so [a.jpg,
						// b.jpg] becomes "a.jpg, b.jpg".
						msgData.setImages(uploadBean.getImagePaths().toString().replace("{", "")
								.replace("}", "").replace("[", "")
								.replace("]", ""));
						msgData.setAddress(uploadBean.getPos());

						bean.setData(msgData);
						bean.setLat(String.valueOf(uploadBean.getLatitude()));
						bean.setLng(String.valueOf(uploadBean.getLongitude()));
						bean.setUid(userPrefs.getString("uid", ""));
						// The local copy's feed id is the add time in seconds with a leading "-",
						// e.g. "-12345", and isServer is set to "0".
						bean.setFeedId("-" + bean.getAddTime());

						bean.setIsServer("0");

						Intent publishIntent = new Intent(this,
								UploadChangeService.class);
						publishIntent.putExtra("upload_bean", uploadBean);
						startService(publishIntent);
						Intent bfeedIntent = new Intent("com.zennotor.bfeed.create");
						bfeedIntent.putExtra("feed", bean);
						sendBroadcast(bfeedIntent);
						finish();
						overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					}
				}

				break;
			case R.id.look_btn:
			case R.id.select_look:
				if (smileyPicker.isShown())
					return;
				startActivityForResult(new Intent(NewPrePublishActivity.this,
						SelectLookActivity.class), 22);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;

			case R.id.camera_iv:
			// Runs the same camera check and capture as position 0 in onPullChanged, but only
			// while the picker is hidden.
			case R.id.select_camera:
				if (smileyPicker.isShown())
					return;
				Camera ca = AppUtils.openCamera();
				if (ca == null) {
					DialogHelper.createBuilder(NewPrePublishActivity.this,
							getSupportFragmentManager())
							.setTitle("温馨提示").setMessage("下班啦没有访问摄像头的权限")
							.setPositiveButton("确定").setNegativeButton("取消")
							.setTag("camera").show();
					setTheme(R.style.Theme_dialog_default);
				} else {
					ca.release();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (AppUtils.hasSdcard()) {
						captureFile = new File(
								Environment.getExternalStorageDirectory(),
								"/xbl/avatar.jpg" + System.currentTimeMillis()
										+ ".jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(captureFile));
						startActivityForResult(intent, 200);
					}
				}
				break;
			case R.id.album_iv:
			// The single-photo album uses request 300, unlike the AlbumActivity list view, which
			// uses request 23.
			case R.id.select_album:
				if (smileyPicker.isShown())
					return;
				startActivityForResult(new Intent(NewPrePublishActivity.this,
						SingleAlbumActivity.class), 300);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.editor_text_area:
				if (smileyPicker.isShown())
					return;
				// Tapping the text area switches the label to "继续" and opens the soft keyboard.
				publishButton.setText("继续");
				AppUtils.showSoftInput(this);
				break;
			case R.id.image_preview: {
				if (smileyPicker.isShown())
					return;
				Intent intent = new Intent(NewPrePublishActivity.this,
						AlbumActivity.class);
				intent.putExtra("list", imagePaths);
				startActivityForResult(intent, 23);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			}
			case R.id.friends_btn:
			case R.id.destination_textview: {
				if (smileyPicker.isShown())
					return;
				Intent intent = new Intent(NewPrePublishActivity.this,
						SelectFriendsActivity.class);
				// The current picks are sent so the friend picker starts from them; its answer
				// comes back as request 15.
				intent.putExtra("friends", friendMap);
				intent.putExtra("contacts", contactMap);
				startActivityForResult(intent, 15);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			}
			// Exits without the unsaved-edits dialog, setting result 18 for type 1.
			case R.id.btn_exit:
				if (smileyPicker.isShown())
					return;
				if (publishType == 1)
					setResult(18);
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepublish);
		sizePrefs = getSharedPreferences("widthandheight", 0);
		lookButton = (ImageView) findViewById(R.id.select_look);
		previewLayout = (RelativeLayout) findViewById(R.id.image_layout);
		locationText = (TextView) findViewById(R.id.fetch_location);
		timeText = (TextView) findViewById(R.id.time_textview);
		titleText = (TextView) findViewById(R.id.title);
		editorContainer = (LinearLayout) findViewById(R.id.editor_container);
		cardLayout = (RelativeLayout) findViewById(R.id.card_layout);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		timeRow = (RelativeLayout) findViewById(R.id.select_time);
		loadingImage = (ImageView) findViewById(R.id.loading_animation);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		contentEdit = (EditText) findViewById(R.id.edit_text);
		cameraButton = (ImageView) findViewById(R.id.camera_iv);
		albumButton = (ImageView) findViewById(R.id.album_iv);
		gifView = (GifImageView) findViewById(R.id.image_gif);
		friendsRow = (RelativeLayout) findViewById(R.id.friends_btn);
		editorBody = (RelativeLayout) findViewById(R.id.edit_body);
		timeText.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/CAI978.ttf"));
		// Runs after timeText is found, because it writes the formatted time into it.
		setTimeFromIntent(getIntent());

		contactMap = new HashMap();
		friendMap = new HashMap();
		marginPx = AppUtils.dip2px(this, 20);
		settingsPrefs = getSharedPreferences("pre_settings", 0);
		userPrefs = getSharedPreferences("pre_user_info", 0);
		screenWidth = sizePrefs.getInt("width", 0);
		screenHeight = sizePrefs.getInt("height", 0);
		// A cached 0 for either dimension means the screen has not been measured yet, so it is
		// measured and stored for later launches.
		if (screenWidth == 0 || screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(NewPrePublishActivity.this);
			sizePrefs.edit().putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
		} else {
			screenSize = new int[2];
			screenSize[0] = screenWidth;
			screenSize[1] = screenHeight;
		}
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		locationText.setOnClickListener(this);
		timeRow.setOnClickListener(this);

		// Hands the base avatar path under external storage to AppUtils.prepareFile before any
		// capture is written beside it.
		File saveFile = new File(Environment.getExternalStorageDirectory(),
				"/xbl/avatar.jpg");
		AppUtils.prepareFile(saveFile);

		Intent intent = getIntent();
		if (intent != null)
			publishType = intent.getIntExtra("type", 0);
		AppUtils.dip2px(this, screenWidth);
		previewLayout.setBackgroundColor(getResources().getColor(
				R.color.listview_divider));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout
				.getLayoutParams();
		// The preview is a square whose side is the screen width minus AppUtils.dip2px(40). If
		// that margin is 120 px, a 1080 px screen gives 960 x 960.
		params.width = screenSize[0]
				- AppUtils.dip2px(NewPrePublishActivity.this, 40);
		params.height = params.width;
		Object h = params.height, w = params.width;
		previewLayout.setLayoutParams(params);

		// Caps the content through CharLimitFilter with a limit of 120.
		InputFilter[] filters = { new CharLimitFilter(120) };
		contentEdit.setFilters(filters);
		imageLoader = ((AfterworkApplication) getApplication())
				.getImageLoader();
		pendingList = new ArrayList();
		phoneContacts = new ArrayList();
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text marks the post as unedited again, even if a photo or look was
				// applied earlier.
				if (s == null || s.length() == 0)
					unedited = true;
				else
					unedited = false;
			}
		});
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the picker is open, touches and keys on the text box and preview are
				// consumed so they do not reach those views.
				if (smileyPicker.isShown()) {
					return true;
				}

				return false;
			}
		});
		previewLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (smileyPicker.isShown()) {
					return true;
				}
				return false;
			}
		});
		contentEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (smileyPicker.isShown()) {
					return true;
				}
				return false;
			}
		});
		// The listeners above read smileyPicker only when events arrive, by which time this
		// assignment has run.
		smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		smileyPicker.setEditText(this, editorContainer,
				contentEdit);
		editorBody = (RelativeLayout) findViewById(R.id.edit_body);
		contentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar
					.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
							| ActionBar.DISPLAY_SHOW_CUSTOM);
			ActionBar.LayoutParams param = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			View view = LayoutInflater.from(this).inflate(R.layout.editorbar_new,
					null);
			backButton = (TextView) view.findViewById(R.id.back_icon);
			TextView titleView = (TextView) view.findViewById(R.id.title);
			publishButton = (TextView) view.findViewById(R.id.publish_btn);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.VISIBLE);

			titleView.setText("下班啦");
			publishButton.setText("发布");
			backButton.setText("返回");
			backButton.setTextColor(getResources().getColor(R.color.black_13));
			backButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.back_icon, 0, 0, 0);
			publishButton.setTextColor(getResources().getColor(R.color.black_ler));
			publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.publish_icon, 0, 0, 0);
			publishButton.setOnClickListener(this);
			getActionBar().setCustomView(view, param);
		}
		// When the default input mode setting is 0, the screen opens in the "继续" state, sets a
		// soft input mode, and after 500 ms shows the smiley picker as if the keyboard had just
		// closed.
		if (SettingUtils.getDefaultInputMode(NewPrePublishActivity.this) == 0) {
			publishButton.setText("继续");
			getWindow().setSoftInputMode(5);
			contentEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSmileyPicker(true);
				}
			}, 500L);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with edits shows the same "giveup" dialog as the back icon and consumes the key.
		// Otherwise type 1 sets result 18 and super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!unedited) {
				DialogHelper.createBuilder(NewPrePublishActivity.this,
						getSupportFragmentManager()).setMessage("放弃此次编辑？")
						.setPositiveButton("确定").setNegativeButton("取消")
						.setRequestCode(42).setTag("giveup").show();
				setTheme(R.style.Theme_dialog_default);
				return true;
			}
			if (publishType == 1)
				setResult(18);
			overridePendingTransition(R.anim.roll_top_out, R.anim.roll_bottom_in);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
