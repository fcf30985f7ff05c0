/*
 * Screen for composing a post: the user types up to 120 characters and can add camera or album
 * photos, a cropped background image, an expression picture, a location and tagged friends or
 * phone contacts, then publish. Picker activities report back through onActivityResult by request
 * code, which fills feedBean, selectedPaths, the friend and contact maps and the location fields.
 * The int "type" extra sets mode: mode 1 submits feedBean and waits for onUploadResult, while mode
 * 2 hands an UploadBaseBean to UploadChangeService, broadcasts a local message and closes at once.
 * Touch dispatch and onClick share keyboardShown, keyboardState and the publish button's text to
 * switch between keyboard, smiley picker and publishing.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.zennotor.wolonge.bean.ExpFeedBean;
import com.zennotor.wolonge.bean.FeedBaseBean;
import com.zennotor.wolonge.bean.ImageUploader;
import com.zennotor.wolonge.bean.ImgFeedBean;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.StringValueBean;
import com.zennotor.wolonge.bean.TxtFeedBean;
import com.zennotor.wolonge.bean.UploadBaseBean;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.service.UploadChangeService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

import pl.droidsonroids.gif.GifImageView;

/**
 * 
 * 下班啦 发布界面
 * 
 */
public class NewPublishAActivity extends FragmentActivity implements View.OnClickListener, ZoomListener, ResultCallback2, DialogCallback, OnPositionListener {

	/**
	 * Crop output target. startCrop writes here through photoUri, and the crop result branch
	 * (request 400) decodes the same temp.jpg from external storage, so both must keep pointing at
	 * one file.
	 */
	private static final String PHOTO_URI = "file://" + Environment.getExternalStorageDirectory() + "/temp.jpg";

	/**
	 * Read for "uid" when a mode 2 post is turned into a local MessageBean.
	 */
	private SharedPreferences userPrefs;
	private RelativeLayout headerLayout;
	private TextView hintView;
	// 当前发布还是编辑模式
	private int mode;

	/**
	 * Screen width and height cached in the "widthandheight" preferences; 0 means not cached yet,
	 * which makes onCreate measure the screen and store it.
	 */
	private int savedWidth;
	private int savedHeight;
	// 分享内容输入框
	EditText contentEdit;
	// 上传图片按钮
	private ImageView cameraButton;
	// 选择图片按钮
	private ImageView albumButton;
	// 标题栏控件
	private TextView titleView;
	// 发布按钮
	TextView publishButton;
	// 返回按钮
	TextView backButton;
	private SharedPreferences sizePrefs;

	// 心情的要发送的对象
	FeedBaseBean feedBean;
	/**
	 * Built fresh on each mode 2 publish and passed to UploadChangeService; not used in other
	 * modes.
	 */
	UploadBaseBean uploadBean;
	private SharedPreferences settingsPrefs;
	/**
	 * Hidden once the friend or contact map holds any entry after the friend picker returns;
	 * nothing in this class shows it again.
	 */
	private RelativeLayout friendsHint;
	// 选择的表情位置
	private int lookPos;
	// 位置控件
	private TextView locationView;
	private RelativeLayout editorLayout;
	// 键盘上面的栏
	private LinearLayout bottomBar;
	/**
	 * Image paths attached to the post. Camera and single-album results append to it; the
	 * multi-album result (request 23) replaces it entirely, and it is sent to AlbumActivity so
	 * that screen can start from the current selection.
	 */
	ArrayList selectedPaths;
	// 已选通讯录联系人
	private HashMap contactsMap;
	/**
	 * Only the last map returned by the friend picker; the running selection is kept in
	 * contactsMap, which this is merged into.
	 */
	HashMap selectedContacts;
	// 已选朋友(注册APP用户)
	private HashMap friendsMap;
	/**
	 * Last friend map from the picker, merged into friendsMap and also read by joinFriendNames
	 * when publishing.
	 */
	HashMap selectedFriends;
	// 加载取数据区域
	private LinearLayout loadingView;
	// 加载图标(动画显示)
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnim;
	/**
	 * 1 when the last outside tap hid the soft keyboard, 0 when it did not or when the smiley
	 * button has just opened the picker; onClick reads it to choose between opening the picker and
	 * bringing the keyboard back.
	 */
	private int keyboardState;
	private RelativeLayout hiddenPanel;
	/**
	 * While true, the next click is consumed by onClick's first branch: the flag is cleared and
	 * only the smiley button does anything.
	 */
	boolean keyboardShown;
	private GifImageView gifView;
	private RelativeLayout imageContainer;
	private ArrayList phoneContacts;
	private ArrayList tempList;
	private ImageView lookButton;
	private double latitude;
	private double longitude;
	private String locationName;
	private int margin;
	/**
	 * Screen width and height in pixels, index 0 and 1; passed to each ImageUploader through
	 * setSizes and used to size the image container.
	 */
	private int[] screenSize;
	// 好友信息
	private String friendNames = "";
	// 通讯录朋友信息
	private String contactNames = "";
	/**
	 * Parsed once from PHOTO_URI; only passed as the crop output.
	 */
	Uri photoUri = Uri.parse(PHOTO_URI);
	private File cameraFile;
	/**
	 * Cleared in this class once a cropped image or an expression is applied; while false, back
	 * and the title bar back button ask before leaving.
	 */
	boolean unedited = true;
	private SmileyPicker smileyPicker;
	String[] projection = { MediaStore.Images.Media.DATA };
	Map pendingExtras = new HashMap();
	private ImageLoader imageLoader;

	/**
	 * 
	 * 裁剪图片
	 * 
	 */
	private void startCrop(Uri uri) {

		// Asks the crop activity for a 1:1 square scaled to 680 x 680 JPEG. return-data is false,
		// so the image is not returned in the intent; it is written to photoUri and read from that
		// file when request 400 comes back.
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
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 400);
	}

	/**
	 * 显示表情选择器
	 */
	private void showSmileyPicker(boolean showPicker) {
		// The height from a_2.c is set as the editor's fixed height, and weight 0 stops the layout
		// weight from overriding it while the picker is shown.
		smileyPicker.a(this, showPicker);
		int softHeight = org.qii.weiciyuan.support.b.a_2.c(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editorLayout
				.getLayoutParams();
		params.height = softHeight;
		params.weight = 0.0F;
	}

	/**
	 * Joins the selected friends' uids with commas and drops the trailing one. For example, uids 7
	 * and 9 give "7,9," and then "7,9". Order follows HashMap iteration, so it is not stable.
	 * Returns null when no friends were selected or the map is empty.
	 */
	private String joinFriendNames() {
		String joinedUids = null;
		if (selectedFriends != null && selectedFriends.size() > 0) {
			StringBuilder builder = new StringBuilder();
			Set<String> keySet = selectedFriends.keySet();
			for (String key : keySet) {
				builder.append(((PersonalInfoBean) selectedFriends.get(key))
						.getUid());
				builder.append(",");
			}
			builder.substring(0, builder.length() - 1);
			joinedUids = builder.substring(0, builder.length() - 1);
		}
		return joinedUids;
	}

	/**
	 * Builds the contact string as name, comma, phone, comma, plus one more comma between entries.
	 * Two contacts A/111 and B/222 give "A,111,,B,222,". An empty contactsMap gives "". Order
	 * follows HashMap iteration.
	 */
	private String joinContactNames() {
		StringBuilder builder = new StringBuilder();
		List contacts = new ArrayList(contactsMap.values());
		for (int i = 0; i < contacts.size(); i++) {
			PhoneContactsBean bean = (PhoneContactsBean) contacts.get(i);
			builder.append(bean.getName());
			builder.append(",");
			builder.append(bean.getPhone());
			builder.append(",");
			if (i != (contacts.size() - 1)) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * The flag is inverted: true disables every input while an upload runs, false enables them
	 * again after a failed upload.
	 */
	private void setInputsEnabled(boolean enabled) {
		contentEdit.setEnabled(!enabled);
		backButton.setEnabled(!enabled);
		publishButton.setEnabled(!enabled);
		albumButton.setEnabled(!enabled);
		cameraButton.setEnabled(!enabled);
		lookButton.setEnabled(!enabled);
		imageContainer.setEnabled(!enabled);
		publishButton.setEnabled(!enabled);
	}

	@Override
	public final void onPullEnd() {

	}

	/**
	 * Index 0 opens the camera after checking it can be opened; any other index opens the
	 * multi-select album with request 23, the same flows as the camera and multi-album buttons in
	 * onClick.
	 */
	@Override
	public final void onPullChanged(int index) {
		if (index == 0) {
			// The camera is opened only as a check and released at once so the system camera app
			// can take it; null means it could not be opened and a dialog is shown instead.
			Camera camera = AppUtils.openCamera();
			if (camera == null) {
				AlertBuilder builder = DialogHelper
						.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示")
						.setMessage("下班啦没有访问摄像头的权限").setPositiveButton("确定").setNegativeButton("取消");
				builder.setTag("camera").setNotCancelable().show();
				setTheme(R.style.Theme_Win8_ActionSheet);
			} else {
				camera.release();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Without an sdcard nothing is started, so the tap does nothing.
				boolean sdcardExist = AppUtils.hasSdcard();
				if (sdcardExist) {
					// A new timestamped file name for each shot, so earlier photos in
					// selectedPaths are not overwritten; the request 200 handler reads this path
					// back from cameraFile.
					cameraFile = new File(Environment
							.getExternalStorageDirectory(),
							"/xbl/avatar.jpg"
									+ System.currentTimeMillis() + ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile));
					startActivityForResult(intent, 200);
				}
			}
		} else {
			Intent intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("list", selectedPaths);
			startActivityForResult(intent, 23);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * With showKeyboard true, the editor height is pinned to the picker's current top before the
	 * picker hides, so the layout does not jump while the keyboard comes back;
	 * PublishReloadRunnable runs 200 ms later. Without it, the picker hides and
	 * restoreEditorWeight lets the editor fill the space again.
	 */
	public final void hideSmileyPicker(boolean showKeyboard) {
		if (smileyPicker.isShown()) {
			if (showKeyboard) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editorLayout
						.getLayoutParams();
				params.height = smileyPicker.getTop();
				params.weight = 0.0F;
				smileyPicker.a(this);
				org.qii.weiciyuan.support.b.a_2.b(contentEdit);
				contentEdit.postDelayed(new PublishReloadRunnable(this), 200L);
			} else {
				smileyPicker.a(this);
				restoreEditorWeight();
			}
		}
	}

	/**
	 * Closes the screen whatever button is passed; in mode 1 the caller receives RESULT_CANCELED.
	 */
	@Override
	public final void onPositionChanged(int button) {

		if (mode == 1) {
			setResult(RESULT_CANCELED);
		}
		finish();
		overridePendingTransition(R.anim.scale_small_to_big,
				R.anim.scale_small_to_small_half);
	}

	/**
	 * Weight 1 makes the editor take the remaining height again, undoing the weight 0 set while
	 * the picker or keyboard sizing was active.
	 */
	public final void restoreEditorWeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editorLayout
				.getLayoutParams();
		params.weight = 1.0F;
	}

	@Override
	public final void onPositionRemoved(int button) {

	}

	/**
	 * Upload callback. A null result means failure: the loading view is stopped, each value held
	 * in the application's item list is passed to com.e.a.g.a, the list is cleared and the inputs
	 * are enabled again so the user can retry. Any other result closes the screen after the
	 * broadcasts below.
	 */
	@Override
	public final void onUploadResult(int requestCode, Object result) {
		if (loadingView.isShown()) {
			loadingAnim.stop();
			loadingView.setVisibility(View.GONE);
		}
		if (result == null) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
			List list = AfterworkApplication.getInstance().getItems();
			for (int i = 0; i < list.size(); i++) {
				com.e.a.g.a(this, ((StringValueBean) list.get(i)).getValue());
			}
			AfterworkApplication.getInstance().getItems().clear();
			setInputsEnabled(false);
		} else {
			// Request codes 15 to 17 store the current time as "afterwork" in the user preferences
			// before broadcasting; 23 and 24 only broadcast.
			if (requestCode >= 15 && requestCode <= 17) {

				SharedPreferences prefs = getSharedPreferences("pre_user_info", 0);
				prefs.edit().putLong("afterwork", System.currentTimeMillis()).commit();
				Intent intent = new Intent("com.zennotor.publish.bmsg");
				sendBroadcast(intent);
			}
			if (mode == 1) {
				Intent intent = new Intent(NewPublishAActivity.this, NewPublishSureActivity.class);
				// The result is cast to Parcelable here, so in mode 1 the upload result must be
				// Parcelable or this cast throws.
				intent.putExtra("data", (Parcelable) result);
				startActivity(intent);
			}
			if ((requestCode >= 23) && (requestCode <= 24)) {
				Intent intent = new Intent("com.zennotor.publish.bmsg");
				sendBroadcast(intent);
			}
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.scale_small_to_small_half);
		}
	}

	/**
	 * The event is dispatched first, so the touched view gets it before the keyboard is hidden.
	 * Only when an EditText has focus, a touch outside that field's parent hides the keyboard and,
	 * if needed, the smiley picker.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View focusedView = getCurrentFocus();
		boolean handled = super.dispatchTouchEvent(event);
		if ((focusedView instanceof EditText)) {
			View parentView = (View) getCurrentFocus().getParent();
			int[] location = new int[2];
			parentView.getLocationOnScreen(location);
			// Converts the raw screen point into the parent's own parent coordinates, the space
			// getLeft and getRight use. With the parent on screen at x 100 and left 20, a raw x of
			// 150 gives 150 + 20 - 100 = 70, inside a parent spanning 20 to 20 + width.
			float eventX = event.getRawX() + parentView.getLeft() - location[0];
			float eventY = event.getRawY() + parentView.getTop() - location[1];
			// Touches inside the smiley picker bounds are left alone, so choosing a smiley does
			// not close the picker.
			if ((eventX >= smileyPicker.getLeft())
					&& (eventX < smileyPicker.getRight())
					&& (eventY >= smileyPicker.getTop())
					&& (eventY <= smileyPicker.getBottom())) {
				return handled;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if ((eventX < parentView.getLeft())
						|| (eventX >= parentView.getRight())
						|| (eventY < parentView.getTop())
						|| (eventY > parentView.getBottom())) {
					InputMethodManager manager = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					// The result of hiding the keyboard sets the state: true gives keyboardState
					// 1; false means no keyboard was hidden, so the picker is hidden instead,
					// keyboardShown is set only if the picker was showing, and keyboardState
					// becomes 0.
					keyboardShown = manager.hideSoftInputFromWindow(
							getWindow().getCurrentFocus().getWindowToken(), 0);
					if (!keyboardShown) {
						if (smileyPicker.isShown()) {
							keyboardShown = true;
						}
						hideSmileyPicker(false);
						keyboardState = 0;
					} else {
						keyboardState = 1;
					}
					// Leaving the input area restores the label to "发布", which the publish branch
					// requires before it uploads.
					if ("继续".equals(publishButton.getText().toString())) {
						publishButton.setText("发布");
					}
				}
			}
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code except RESULT_CANCELED is processed.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			// 调用系统照相机后的返回界面
			case 200:
				// Mode 1 sends the photo to the square crop first; other modes attach the full
				// photo path directly.
				if (mode == 1) {
					startCrop(Uri.fromFile(cameraFile));
				} else {
					// The ImageUploader is created lazily and reused, so repeated photos add to
					// one attachment list.
					if (feedBean == null) {
						feedBean = new ImageUploader(this);
					}
					if (selectedPaths == null) {
						selectedPaths = new ArrayList();
					}
					feedBean.setSizes(screenSize);
					String imagePath = cameraFile.getPath();
					selectedPaths.add(imagePath);
					feedBean.setAttachments(selectedPaths);
				}
				break;

			// 调用相册页面后的返回
			case 300:
				if (mode == 1) {
					String path = data.getStringExtra("photo");
					startCrop(Uri.fromFile(new File(path)));
				} else {
					String imagePath = null;
					if (feedBean == null) {
						feedBean = new ImageUploader(this);
					}
					if (selectedPaths == null) {
						selectedPaths = new ArrayList();
					}
					feedBean.setSizes(screenSize);
					if (data.getData() == null || data.getDataString().contains("content://media/")) {
						if (data.getData() != null) {

							Cursor cursor = getContentResolver().query(
									data.getData(), null, null, null, null);
							// When the cursor has no row, imagePath is still null and that null is
							// appended to selectedPaths.
							if (cursor.moveToFirst()) {
								imagePath = cursor
										.getString(cursor
												.getColumnIndex(MediaStore.Images.Media.DATA));
							}
							selectedPaths.add(imagePath);
							feedBean.setAttachments(selectedPaths);
							cursor.close();
						} else if (data.getExtras() != null) {
							Bundle bundle = data.getExtras();
							bundle.get("data");
						}
					} else {

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							imagePath = data.getData().getPath();
							selectedPaths.add(imagePath);
							feedBean.setAttachments(selectedPaths);
						} else {
							imagePath = AppUtils.getPathFromUri(this, data.getData());
							selectedPaths.add(imagePath);
							feedBean.setAttachments(selectedPaths);
						}
					}

				}
				break;

			// 多选相册后的返回: the album hands back the whole selection.
			case 23:
				if (feedBean == null) {
					feedBean = new ImageUploader(this);
				}
				feedBean.setSizes(screenSize);
				// The album returns the whole selection, so this replaces the list instead of
				// appending; a result without a "list" extra leaves selectedPaths null.
				selectedPaths = data.getStringArrayListExtra("list");
				feedBean.setAttachments(selectedPaths);
				break;

			// 选择好友后的返回界面
			case 15:
				selectedContacts = (HashMap) data.getSerializableExtra("contacts");
				selectedFriends = (HashMap) data.getSerializableExtra("friends");
				if (selectedContacts != null) {
					// putAll only adds: the picker starts empty, so choices add up across visits. The
					// maps are created in onCreate and are never null here.
					contactsMap.putAll(selectedContacts);
				}
				if (selectedFriends != null) {
					friendsMap.putAll(selectedFriends);
				}

				// The hint stays hidden once either map has any entry; removing everyone in the
				// picker does not clear these maps, since putAll only adds.
				if (((contactsMap != null) && (contactsMap.size() > 0)) || ((friendsMap != null) && (friendsMap.size() > 0))) {
					friendsHint.setVisibility(View.GONE);
				}
				break;

			// 选择地理位置返回界面
			case 16:
				// Missing lat or lng extras become 0.0, which makes publishing fall back to the
				// coordinates saved in the "latlng" preferences.
				locationName = data.getStringExtra("name");
				latitude = data.getDoubleExtra("lat", 0.0D);
				longitude = data.getDoubleExtra("lng", 0.0D);
				// The "不显示位置" choice resets the label to "标记位置", but that text is still stored in
				// locationName and sent as the post's position.
				if ("不显示位置".equals(locationName)) {
					locationView.setText("标记位置");
				} else {
					locationView.setText(locationName);
				}

				break;
			// 裁剪图片后的返回
			case 400:
				if (data != null) {
					// Mode 0 passes the crop result straight back to the caller; mode 1 turns the
					// edit box into a caption over the cropped image.
					if (mode == 0) {
						setResult(resultCode, data);
						finish();
					} else if (mode == 1) {
						ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						contentEdit.setLayoutParams(params);
						// Alpha 0x33 is 51 of 255, about 20 percent black behind the text so it
						// stays readable on the photo.
						contentEdit.setBackgroundColor(Color.argb(0x33, 0x0, 0x0, 0x0));
						contentEdit.setPadding(
								AppUtils.dip2px(NewPublishAActivity.this, 30f), AppUtils.dip2px(NewPublishAActivity.this, 20f), AppUtils.dip2px(NewPublishAActivity.this, 30f), 0);
						contentEdit.setGravity(Gravity.TOP);
						File imgFile = new File(
								Environment.getExternalStorageDirectory(),
								"temp.jpg");
						Bitmap bitmap = BitmapFactory.decodeFile(imgFile
								.getPath());
						// If temp.jpg cannot be decoded, the edit box keeps the overlay style but
						// no image or feed bean is set.
						if (bitmap == null)
							break;
						bitmap = AppUtils.scaleBitmap(bitmap);
						// Replaces any earlier feedBean, so an image chosen here discards a
						// previous expression or photo bean.
						feedBean = new ImgFeedBean(this, bitmap);
						gifView.setImageResource(Color.argb(0x00, 0xff, 0xff, 0xff));
						// setBackground exists from API 16; older versions use the deprecated
						// setBackgroundDrawable with the same drawable.
						if (Build.VERSION.SDK_INT >= 16) {
							imageContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
						} else {
							imageContainer.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
						}
						contentEdit.setTextColor(getResources().getColor(R.color.list_foreground_win8_light));
						unedited = false;
					}
				}
				break;
			// 选择表情后的返回
			case 22:
				int look = data.getIntExtra("look", 0);
				lookPos = data.getIntExtra("look_pos", 0);
				// A look value of 0 means nothing was chosen and the editor is left unchanged.
				if (look != 0) {
					contentEdit.setTextColor(getResources().getColor(R.color.list_foreground_win8));
					ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
					// Height equals width, so the edit box is square over the expression image.
					params.height = params.width;
					contentEdit.setLayoutParams(params);
					feedBean = new ExpFeedBean(NewPublishAActivity.this);
					gifView.setVisibility(View.VISIBLE);
					gifView.setImageResource(look);
					contentEdit.setBackgroundColor(Color.TRANSPARENT);
					imageContainer.setBackgroundResource(R.color.list_background_light_win7);
					// The stored place is one-based: lookPos 0 is sent as "1".
					feedBean.setPlace(lookPos + 1 + "");
					contentEdit.setPadding(AppUtils.dip2px(NewPublishAActivity.this, 30f), 0, AppUtils.dip2px(NewPublishAActivity.this, 30f), 0);
					contentEdit.setGravity(Gravity.CENTER);
					unedited = false;
				}
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		// While keyboardShown is true, every click clears it; only the smiley button then acts,
		// and any other button's action is skipped for this click.
		if (keyboardShown) {
			keyboardShown = false;
			switch (v.getId()) {
			case R.id.write_publish_smiley_picker_button:
				// State 1 means the keyboard was just hidden, so the picker opens; otherwise the
				// editor height is pinned to the picker top and PublishRefreshRunnable runs after
				// 200 ms. Both paths flip keyboardState and set the label to "继续".
				if (keyboardState == 1) {
					showSmileyPicker(org.qii.weiciyuan.support.b.a_2.e(this));
					publishButton.setText("继续");
					keyboardState = 0;
				} else {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editorLayout.getLayoutParams();
					params.height = smileyPicker.getTop();
					params.weight = 0F;
					org.qii.weiciyuan.support.b.a_2.b(contentEdit);
					contentEdit.postDelayed(new PublishRefreshRunnable(this), 200L);

					publishButton.setText("继续");
					keyboardState = 1;
				}
				break;
			}

		} else {
			switch (v.getId()) {
			case R.id.actionbar_common_backward:// 返回图标
				// 如果是编辑，提示是否需要保留已编辑内容
				if (!smileyPicker.isShown()) {
					// Once an image or expression has been applied, a give-up dialog (request code
					// 42, tag "giveup") is shown instead of closing.
					if (!unedited) {
						AlertBuilder builder = DialogHelper.createBuilder( this, getSupportFragmentManager()).setMessage("放弃此次编辑？").setPositiveButton("确定").setNegativeButton("取消");
						builder.setRequestCode(42).setTag("giveup").setNotCancelable().show();
						setTheme(R.style.Theme_Win8_ActionSheet);
					} else {
						if (mode == 1) {
							setResult(RESULT_CANCELED);
						}
						finish();
						overridePendingTransition(R.anim.scale_small_to_big, R.anim.scale_small_to_small_half);
					}
				}
				break;
			case R.id.write_publish_location_win8:
			case R.id.write_publish_location_layout_win8:// 地理位置
				if (!smileyPicker.isShown()) {
					Intent intent = new Intent(NewPublishAActivity.this, SelectLocationActivity.class);
					startActivityForResult(intent, 16);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.write_publish_camera_img_win8:
			case R.id.write_publish_camera_layout_win8:// 打开照相机

				// This and the other button cases do nothing while the smiley picker is showing.
				if (!smileyPicker.isShown()) {

					Camera camera = AppUtils.openCamera();
					if (camera == null) {
						AlertBuilder builder = DialogHelper.createBuilder( this, getSupportFragmentManager()).setTitle("温馨提示")
								.setMessage( "下班啦没有访问摄像头的权限").setPositiveButton("确定").setNegativeButton("取消");
						builder.setTag("camera").show();
						setTheme(R.style.Theme_Win8_ActionSheet);
					} else {
						camera.release();
						// 调用系统的照相功能,直接跳转到系统照相机
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						boolean sdcardExist = AppUtils.hasSdcard();
						if (sdcardExist) {
							cameraFile = new File(
									Environment.getExternalStorageDirectory(),
									"/xbl/avatar.jpg"
											+ System.currentTimeMillis() + ".jpg");
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameraFile));
							startActivityForResult(intent, 200);
						}
					}
				}
				break;
			case R.id.write_publish_album_img_win8:
			case R.id.write_publish_album_layout_win8:// 选择图片

				if (!smileyPicker.isShown()) {
					Intent intent = new Intent(NewPublishAActivity.this, SingleAlbumActivity.class);
					startActivityForResult(intent, 300);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.write_publish_emotion_layout_win8:// 表情页面
			case R.id.write_publish_emotion_img_win8:
				if (!smileyPicker.isShown()) {
					Intent intent = new Intent(NewPublishAActivity.this, SelectLookActivity.class);
					startActivityForResult(intent, 22);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.write_publish_friends_layout_win8:// 好友
			case R.id.write_publish_friends:// 好友
				if (!smileyPicker.isShown()) {
					Intent intent = new Intent(NewPublishAActivity.this, SelectFriendsActivity.class);
					// The accumulated maps are sent so the picker can show what is already
					// selected.
					intent.putExtra("friends", friendsMap);
					intent.putExtra("contacts", contactsMap);
					startActivityForResult(intent, 15);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.actionbar_common_forward:
			case R.id.write_publish_header_publish_win8: // 发表说说
				if (!smileyPicker.isShown()) {
					// An empty text blocks publishing in every mode, even when an image or
					// expression is attached.
					if ("".equals(contentEdit.getText().toString())) {
						Toast.makeText(NewPublishAActivity.this, "请输入分享内容",
								Toast.LENGTH_LONG).show();
						return;
					}
					// While the label reads "继续", the tap only dismisses input mode and does not
					// publish.
					if (!"继续".equals(publishButton.getText().toString())) {
						// 显示数据加载
						loadingView.setVisibility(View.VISIBLE);
						loadingAnim.start();
						// Disables the inputs and back button so a second tap cannot start another
						// upload.
						setInputsEnabled(true);

						// If either coordinate is 0, both are replaced with the saved "latlng"
						// values; a value that does not parse resets both to 0. A saved "31.2"
						// becomes 31.2.
						if ((latitude == 0.0D) || (longitude == 0.0D)) {
							try {
								latitude = Double.parseDouble(getSharedPreferences("latlng", 0).getString("lat", "0"));
								longitude = Double.parseDouble(getSharedPreferences("latlng", 0).getString("lng", "0"));
							} catch (Exception e) {
								latitude = 0.0D;
								longitude = 0.0D;
							}
						}

						if (mode == 1) {
							// Text-only posts get a TxtFeedBean; an image or expression bean
							// chosen earlier is kept.
							if (feedBean == null) {
								feedBean = new TxtFeedBean(NewPublishAActivity.this);
							}
							// 好友信息
							friendNames = joinFriendNames();
							// 通讯录朋友信息
							StringBuilder builder = new StringBuilder();
							phoneContacts = new ArrayList(contactsMap.values());
							for (int i = 0; i < phoneContacts.size(); i++) {
								PhoneContactsBean bean = (PhoneContactsBean) phoneContacts.get(i);
								builder.append(bean.getName());
								builder.append(",");
								builder.append(bean.getPhone());
								builder.append(",");
								if (i != (phoneContacts.size() - 1)) {
									builder.append(",");
								}
							}
							contactNames = builder.toString();
							feedBean.setPosition(locationName);
							feedBean.setContent(contentEdit.getText().toString());
							feedBean.setLatitude(latitude);
							feedBean.setLongitude(longitude);
							feedBean.setFriends(friendNames);
							feedBean.setContact(contactNames);
							// The screen stays open; onUploadResult closes it or re-enables the
							// inputs.
							feedBean.submit();
						} else if (mode == 2) {
							uploadBean = new UploadBaseBean();
							uploadBean.setPos(locationName);
							setInputsEnabled(true);
							friendNames = joinFriendNames();

							uploadBean.setContent(contentEdit.getText().toString());
							uploadBean.setLatitude(latitude);
							uploadBean.setLongitude(longitude);
							uploadBean.setFriends(friendNames);
							contactNames = joinContactNames();
							uploadBean.setContacts(contactNames);
							if (selectedPaths != null && selectedPaths.size() > 0) {
								uploadBean.setFeedType("appBImg");
								uploadBean.setImagePaths(selectedPaths);
							} else {
								uploadBean.setFeedType("appBTxt");
							}
							MessageBean msgBean = new MessageBean();
							// Add time is in whole seconds, and the local feed id is that value
							// with a leading "-", so 12345 gives "-12345"; isServer "0" marks it
							// as a local copy.
							msgBean.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
							uploadBean.setAddTime(msgBean.getAddTime());
							MsgDataBean dataBean = new MsgDataBean();
							dataBean.setContent(uploadBean.getContent());
							dataBean.setAddress(uploadBean.getPos());
							// The path list's toString is stripped of brackets and braces, so
							// [a.jpg, b.jpg] becomes "a.jpg, b.jpg".
							dataBean.setImages(uploadBean.getImagePaths().toString().replace("{", "").replace("}", "").replace("[", "").replace("]", ""));
							msgBean.setData(dataBean);
							msgBean.setFeedType(uploadBean.getFeedType());
							msgBean.setLat(String.valueOf(uploadBean.getLatitude()));
							msgBean.setLng(String.valueOf(uploadBean.getLongitude()));
							msgBean.setUid(userPrefs.getString("uid", ""));
							msgBean.setFeedId("-" + msgBean.getAddTime());
							msgBean.setIsServer("0");
							Intent intent = new Intent(this, UploadChangeService.class);
							intent.putExtra("upload_bean", uploadBean);
							// The upload runs in the service while the broadcast lets listeners
							// show the local feed at once, so the screen closes without waiting.
							startService(intent);
							Intent feedIntent = new Intent("com.zennotor.bfeed.create");
							feedIntent.putExtra("feed", msgBean);
							sendBroadcast(feedIntent);
							finish();
							overridePendingTransition(R.anim.scale_small_to_big, R.anim.scale_small_to_small_half);
						}
					}
				}
				break;
			case R.id.write_publish_smiley_picker_button:
				if (smileyPicker.isShown()) {
					hideSmileyPicker(true);
				} else {
					// Opening the picker sets keyboardShown, so the next click only clears that
					// flag through onClick's first branch.
					showSmileyPicker(org.qii.weiciyuan.support.b.a_2.e(this));
					publishButton.setText("继续");
					keyboardShown = true;
					new StringBuilder("hideSoft").append(keyboardShown);
				}
				break;
			case R.id.write_publish_keyboard_layout_win8:
				if (!smileyPicker.isShown()) {
					publishButton.setText("继续");
					AppUtils.showSoftInput(this);
				}
				break;
			case R.id.write_publish_multi_album_layout_win8:
				if (!smileyPicker.isShown()) {
					Intent intent = new Intent(NewPublishAActivity.this, AlbumActivity.class);
					intent.putExtra("list", selectedPaths);
					startActivityForResult(intent, 23);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.write_publish_close_win8:
				if (!smileyPicker.isShown()) {
					if (mode == 1) {
						// In mode 1 the caller gets result code 18 instead of RESULT_CANCELED for
						// this close button.
						setResult(18);
					}
					finish();
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With edits applied, back shows the give-up dialog and is consumed; otherwise super
		// handles it after the mode 1 result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!unedited) {
				AlertBuilder builder = DialogHelper.createBuilder(this, getSupportFragmentManager()).setMessage("放弃此次编辑？").setPositiveButton("确定").setNegativeButton("取消");
				builder.setRequestCode(42).setTag("giveup").setNotCancelable().show();
				setTheme(R.style.Theme_Win8_ActionSheet);
				return true;
			}
			if (mode == 1) {
				setResult(RESULT_CANCELED);
			}
			overridePendingTransition(R.anim.scale_small_to_big,
					R.anim.scale_small_to_small_half);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_publish_dialog_win8);

		// 位置
		locationView = (TextView) findViewById(R.id.write_publish_location_win8);
		hintView = (TextView) findViewById(R.id.write_publish_location_hint_win8);
		// 标题部分
		titleView = (TextView) findViewById(R.id.actionbar_common_title);
		bottomBar = (LinearLayout) findViewById(R.id.write_publish_dialog_bottom);
		headerLayout = (RelativeLayout) findViewById(R.id.write_publish_header_layout_win8);
		loadingView = (LinearLayout) findViewById(R.id.write_publish_loading_frame);
		hiddenPanel = (RelativeLayout) findViewById(R.id.write_publish_dialog_panel);
		loadingIcon = (ImageView) findViewById(R.id.write_publish_loading_icon);
		loadingAnim = (AnimationDrawable) loadingIcon.getBackground();

		// 输入框
		contentEdit = (EditText) findViewById(R.id.write_publish_content_edit);
		// 摄像头图片
		cameraButton = (ImageView) findViewById(R.id.write_publish_camera_img_win8);
		// 选择图片按钮
		albumButton = (ImageView) findViewById(R.id.write_publish_album_img_win8);
		lookButton = (ImageView) findViewById(R.id.write_publish_emotion_img_win8);
		// 显示要选择的背景
		gifView = (GifImageView) findViewById(R.id.write_publish_gif_view);
		imageContainer = (RelativeLayout) findViewById(R.id.write_publish_image_container);
		// 好友提示信息
		friendsHint = (RelativeLayout) findViewById(R.id.write_publish_friends_layout_win8);

		editorLayout = (RelativeLayout) findViewById(R.id.write_publish_dialog_content);

		// Maps are created here before any picker result can arrive, so request 15 can merge into
		// them.
		hiddenPanel.setVisibility(View.GONE);
		this.contactsMap = new HashMap();
		this.friendsMap = new HashMap();

		sizePrefs = getSharedPreferences("widthandheight", 0);
		margin = AppUtils.dip2px(this, 20f);
		settingsPrefs = getSharedPreferences("pre_settings", 0);
		userPrefs = getSharedPreferences("pre_user_info", 0);
		savedWidth = sizePrefs.getInt("width", 0);
		savedHeight = sizePrefs.getInt("height", 0);
		// The screen is measured only when no size is cached; later launches reuse the stored
		// pixels.
		if ((savedWidth == 0) || (savedHeight == 0)) {
			screenSize = AppUtils.getScreenSize(this);
			sizePrefs.edit().putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
		} else {
			screenSize = new int[] { savedWidth, savedHeight };
		}
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		locationView.setOnClickListener(this);
		// The file is prepared at start; camera shots use longer timestamped names under the same
		// directory.
		AppUtils.prepareFile(new File(Environment.getExternalStorageDirectory(),
				"/xbl/avatar.jpg"));

		// 获取传递过来的类型
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to mode 0 when no "type" extra is given.
			mode = intent.getIntExtra("type", 0);
		}

		AppUtils.dip2px(this, savedWidth);

		imageContainer.setBackgroundColor(getResources().getColor(
				R.color.list_background_light_win7));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
		// Square container: screen width minus 40 dp. A 1080 px wide screen at density 3 gives
		// 1080 - 120 = 960 px each side.
		params.width = screenSize[0] - AppUtils.dip2px(this, 40f);
		params.height = params.width;
		Integer imageHeight = params.height;
		Integer imageWidth = params.width;
		imageContainer.setLayoutParams(params);

		// 设置文本最大字数
		InputFilter[] filterArray = new InputFilter[] { new CharLimitFilter(
				120) };
		contentEdit.setFilters(filterArray);

		imageLoader = ((AfterworkApplication) this.getApplication())
				.getImageLoader();

		tempList = new ArrayList();
		phoneContacts = new ArrayList();

		// 监听文本变化
		contentEdit.addTextChangedListener(new PublishTextWatcher(this));
		contentEdit.setOnTouchListener(new PublishTouchListener(this));
		imageContainer.setOnTouchListener(new PublishKeyboardTouchListener(this));
		contentEdit.setOnKeyListener(new PublishBackKeyListener(this));

		smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		smileyPicker.a(this, bottomBar, contentEdit);
		editorLayout = (RelativeLayout) findViewById(R.id.write_publish_dialog_content);
		contentEdit.setOnClickListener(new PublishClickListener(this));

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			View customActionBarView = LayoutInflater.from(this).inflate(
					R.layout.actionbar_finish, null);
			// The back and publish buttons come from the custom action bar view, so they are only
			// assigned when an action bar exists.
			backButton = (TextView) customActionBarView
					.findViewById(R.id.actionbar_common_backward);
			TextView titleText = (TextView) customActionBarView
					.findViewById(R.id.actionbar_common_title);
			publishButton = (TextView) customActionBarView
					.findViewById(R.id.actionbar_common_forward);
			backButton.setOnClickListener(this);

			backButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.VISIBLE);

			titleText.setText("下班啦");
			publishButton.setText("发布");
			backButton.setText("返回");
			publishButton.setOnClickListener(this);
			backButton.setTextColor(getResources().getColor(R.color.dim_foreground_dark));
			backButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_ab_back_win8_light, 0, 0, 0);
			publishButton.setTextColor(getResources().getColor(R.color.dim_foreground_light));
			publishButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_win8_published_light, 0, 0,
					0);

			getActionBar().setCustomView(customActionBarView, actionBarParams);
		}

		// When this check returns 0, the screen opens in typing mode: label "继续", keyboard forced
		// visible, and PublishInputModeRunnable runs 500 ms later.
		if (org.qii.weiciyuan.support.a.b.a(this) == 0) {
			publishButton.setText("继续");
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			contentEdit.postDelayed(new PublishInputModeRunnable(this), 500);
		}
	}
}
