/*
 * Composes and publishes a post: the user types text, opens a smiley picker, attaches photos from
 * the camera or an album, picks a look image, a location and friends or contacts, then submits.
 * The int extra "type" read in onCreate sets publishType and chooses the layout and the submit
 * path. Type 1 fills a feed bean held in publisher and submits it. Type 2 packs an UploadBaseBean
 * for UploadChangeService and finishes at once. Each picker activity answers through
 * onActivityResult by request code, which updates the shared fields imagePaths, selectedFriends,
 * selectedContacts, the location and publisher, while softInputVisible and keyboardState carry the
 * keyboard-versus-smiley state from dispatchTouchEvent into onClick.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.ExpFeedBean;
import com.zennotor.wolonge.bean.FeedBaseBean;
import com.zennotor.wolonge.bean.ImageUploader;
import com.zennotor.wolonge.bean.ImgFeedBean;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.TxtFeedBean;
import com.zennotor.wolonge.bean.UploadBaseBean;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.service.UploadChangeService;
import com.zennotor.wolonge.Util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

import pl.droidsonroids.gif.GifImageView;

/**
 * 发布动态界面
 *
 *
 */
@SuppressWarnings("deprecation")
public class PublishMainActivity2 extends FragmentActivity implements View.OnClickListener, ZoomListener, ResultCallback2, DialogCallback, OnPositionListener {

	/**
	 * Comes from the "type" extra and defaults to 0. Value 1 makes photos go through cropping and
	 * makes every exit set result 18. Value 2 chooses the UploadBaseBean submit path and the plain
	 * layout. Value 0 hands a crop result straight back to the caller.
	 */
	private int publishType;
	private LinearLayout bottomLayout;
	ImageView cameraButton, albumButton;
	private ImageView cameraButtonAlt;
	private ImageView singleAlbumButton;
	private ImageView lookButton;
	TextView cancelText, submitText;// 取消按钮 提交按钮
	LinearLayout progressLayout;// progressint bar 显示
	private ImageView progressImage;
	AnimationDrawable progressAnimation;
	private TextView progressText;// 上传中文字
	/** 图片展示布局 */
	FlowLayout imageFlowLayout;
	/**
	 * Shows the look image chosen in SelectLookActivity (request 22); after a type 1 crop its
	 * resource is replaced.
	 */
	private GifImageView lookGif;
	/**
	 * Zero-based position returned with the look; publisher stores it as lookPos + 1, so position
	 * 0 is sent as "1".
	 */
	private int lookPos;
	private ImageView lookMask;
	private LinearLayout smileyContainer;
	/**
	 * Set true by dispatchTouchEvent when a tap outside the editor closed the keyboard or found
	 * the picker open, and by onClick when it opens the picker. The next onClick clears it and
	 * treats that click as a keyboard/smiley switch instead of a normal command.
	 */
	boolean softInputVisible;
	private RelativeLayout extraLayout;
	CheckBox keyboardToggle;
	/**
	 * Set to 1 when the outside tap really hid the keyboard and to 0 otherwise; the first onClick
	 * block reads it to decide which of the two modes to switch to, then flips it.
	 */
	private int keyboardState;
	/**
	 * 20dp in pixels; widens the horizontal hit area around keyboardToggle so that taps near it
	 * don't count as outside taps in dispatchTouchEvent.
	 */
	private int touchSlop;
	/** 编辑区域 */
	private RelativeLayout editorLayout;
	EditText contentEdit;
	private RelativeLayout locationLayout;
	private TextView locationText;
	private TextView titleText, noticeText, friendsNoticeText, locationHint;// 底部提示
	/** 好友区域 */
	private RelativeLayout atFriendLayout;
	private HorizontalScrollView friendsScroll;
	private ImageView friendsButton;
	LinearLayout avatarContainer;
	/** 表情 */
	private SmileyPicker smileyPicker;
	private RelativeLayout contentLayout;

	/** 其他 */
	private ImageLoader imageLoader;
	/**
	 * Created fresh on each type 2 submit and passed to UploadChangeService as the "upload_bean"
	 * extra.
	 */
	UploadBaseBean uploadBean;// 上传信息
	/**
	 * Bean sent in the type 1 path. Photo results create an ImageUploader when it is null, a
	 * chosen look replaces it with an ExpFeedBean, and a crop replaces it with an ImgFeedBean. If
	 * it is still null at submit, a TxtFeedBean is created.
	 */
	FeedBaseBean publisher;
	/**
	 * Screen width and height in pixels, cached in the "widthandheight" preferences. Index 0 sizes
	 * every tile: for a width of 1080, image tiles are 270px, thumbnails 216px and avatars 135px.
	 */
	private int[] screenSize;
	private SharedPreferences userPrefs;
	private SharedPreferences sizePrefs;
	private SharedPreferences settingsPrefs;
	private int savedHeight;
	private int savedWidth;
	private int contentWidth;
	/**
	 * Paths of the attached images in the order they were added. It stays null until the first
	 * photo result, is passed to AlbumActivity as "list", and is handed to
	 * publisher.setAttachments after each change.
	 */
	ArrayList imagePaths;
	private File cameraFile;
	/**
	 * Cumulative selections: each friends result is merged into these with putAll, and both maps
	 * are sent back to SelectFriendsActivity on the next pick.
	 */
	HashMap contactsMap;
	HashMap friendsMap;
	/**
	 * Replaced by each request-15 result. Friends are keyed by uid and map to PersonalInfoBean;
	 * contacts are keyed by phone and map to PhoneContactsBean.
	 */
	HashMap selectedFriends;
	HashMap selectedContacts;
	private ArrayList pendingList;
	/**
	 * Scratch list that buildContactsString clears and refills on every call.
	 */
	private ArrayList contactList;

	/**
	 * Holds the comma-joined uid string from buildFriendsString, which is null when no friend is
	 * selected.
	 */
	private String friendsJson = "";
	private String contactsJson = "";

	/** 地理位置信息 */
	private String locationName;
	private double latitude;
	private double longitude;

	/**
	 * Reading the static TEMP_IMAGE_PATH here works because static fields are set when the class
	 * loads, before any instance initializer runs. The crop writes its output to this file, and
	 * request 400 decodes temp.jpg from the same external storage directory.
	 */
	Uri cropUri = Uri.parse(TEMP_IMAGE_PATH);
	private static final String TEMP_IMAGE_PATH = "file://"
			+ Environment.getExternalStorageDirectory() + "/temp.jpg";

	/** 是否可退出: true while the text is empty (PublishActivity2TextWatcher); starts empty */
	boolean canExit = true;
	/** 相册选择返回 */
	String[] projection = { MediaStore.Images.Media.DATA };
	/**
	 * Maps a tile's position tag to its image path; addPicture writes one entry per picture.
	 */
	Map pathIndex = new HashMap();

	/**
	 * Starts the system crop action for a 1:1 square scaled to 680x680. Because return-data is
	 * false, the JPEG is written to cropUri rather than returned in the intent. The result arrives
	 * as request 400.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 680);
		intent.putExtra("outputY", 680);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 400);
	}

	/**
	 * Adds one picture tile. Newest images go to index 0, so the "add" cover tile (tag "0") always
	 * stays last. The progress overlay stays visible and setInputsEnabled(true) disables the
	 * controls while AsyncImageLoader decodes a width/5 thumbnail and reports to
	 * PublishActivity2UploadCallback. Tagging the tile with its path lets request 23 find and
	 * remove it later.
	 */
	private void addPicture(String path) {
		progressLayout.setVisibility(View.VISIBLE);
		progressAnimation.start();
		progressText.setText("正在解析图片");
		setInputsEnabled(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		ImageView imageNormal = (ImageView) inflater.inflate(R.layout.item_select_image, null);
		imageNormal.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
		AsyncImageLoader loader = new AsyncImageLoader(this, imageNormal, screenSize[0] / 5);
		loader.load(DownloadType.IMAGE, new String[] { path });
		loader.setCallback(new PublishActivity2UploadCallback(this));
		// Child count before the new tile is inserted. For an empty layout the cover tile is added
		// first and the tag becomes 1; otherwise the cover is already counted.
		int tag = imageFlowLayout.getChildCount();
		if (tag == 0) {
			ImageView imageCover = (ImageView) inflater.inflate(R.layout.item_select_image, null);
			imageNormal.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
			imageNormal.setAdjustViewBounds(true);
			Bitmap coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_album);
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(coverBitmap, screenSize[0] / 5, screenSize[0] / 5);
			coverBitmap.recycle();
			imageCover.setImageBitmap(thumbnail);
			imageCover.setTag("0");
			tag++;
			imageFlowLayout.addView(imageCover);
			imageCover.setOnClickListener(new PublishActivity2ThemeClickListener(this));
		}
		imageFlowLayout.addView(imageNormal, 0);
		imageNormal.setTag(path);
		pathIndex.put(tag, path);
		// Seven children means six pictures plus the cover tile, so the cover is hidden and no
		// further add tile is offered.
		if (imageFlowLayout.getChildCount() >= 7) {
			imageFlowLayout.findViewWithTag("0").setVisibility(View.GONE);
		}
		imageNormal.setOnClickListener(new PublishActivity2PhotoClickListener(this, imageNormal));
	}

	/**
	 * Passes the flag to the picker, then pins contentLayout to the height returned by a_2.c with
	 * weight 0 so the layout stops stretching. restoreContentWeight undoes the weight change.
	 */
	private void showSmileyPicker(boolean smiley) {
		this.smileyPicker.a(this, smiley);
		int minHeight = org.qii.weiciyuan.support.b.a_2.c(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
		params.height = minHeight;
		params.weight = 0;
	}

	/**
	 * Returns an empty string when no contact is selected. Otherwise it appends phone, comma, name
	 * and comma for each contact, plus one more comma between entries. Order follows HashMap
	 * iteration: one contact P/N gives "P,N,", and two give "P1,N1,,P2,N2,".
	 */
	private String buildContactsString() {
		StringBuilder builder = new StringBuilder();
		contactList.clear();
		if (selectedContacts != null) {
			contactList.addAll(selectedContacts.values());
		}
		for (int i = 0; i < contactList.size(); i++) {
			PhoneContactsBean contact = (PhoneContactsBean) contactList.get(i);
			builder.append(contact.getPhone());
			builder.append(",");
			builder.append(contact.getName());
			builder.append(",");
			if (i != contactList.size() - 1) {
				builder.append(",");

			}
		}
		return builder.toString();
	}

	/**
	 * The flag is inverted. Passing true disables the editor, both header buttons, every toolbar
	 * control and every image tile; passing false enables them again. addPicture passes true while
	 * decoding, and a failed upload passes false.
	 */
	final void setInputsEnabled(boolean enabled) {
		contentEdit.setEnabled(!enabled);
		cancelText.setEnabled(!enabled);
		submitText.setEnabled(!enabled);
		albumButton.setEnabled(!enabled);
		singleAlbumButton.setEnabled(!enabled);
		cameraButton.setEnabled(!enabled);
		cameraButtonAlt.setEnabled(!enabled);
		lookButton.setEnabled(!enabled);
		locationLayout.setEnabled(!enabled);
		atFriendLayout.setEnabled(!enabled);
		editorLayout.setEnabled(!enabled);
		int childCount = imageFlowLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = imageFlowLayout.getChildAt(i);
			childView.setEnabled(!enabled);
		}
	}

	/**
	 * Returns null when no friends were picked or all were removed. Otherwise it joins the uid
	 * values with commas and cuts the trailing comma. Two friends give "a1,a2".
	 */
	private String buildFriendsString() {
		if (selectedFriends == null || selectedFriends.isEmpty()) {
			return null;
		} else {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iterator = selectedFriends.keySet().iterator();
			while (iterator.hasNext()) {
				String uid = iterator.next();
				PersonalInfoBean friend = (PersonalInfoBean) selectedFriends.get(uid);
				builder.append(friend.getUid());
				builder.append(",");
			}
			builder.substring(0, builder.length() - 1);
			return builder.substring(0, builder.length() - 1);
		}
	}

	/**
	 * Appends one avatar frame per selected friend and then one per selected contact to
	 * avatarContainer. Each frame is a width/8 square with 5dp top and bottom margins and a
	 * width/40 left margin. Friends show their avatar URL and can be removed by uid; contacts show
	 * their name and can be removed by phone.
	 */
	private void showSelectedFriends() {
		LayoutInflater inflater = LayoutInflater.from(this);
		if (selectedFriends != null) {
			Iterator<String> iterator = selectedFriends.keySet().iterator();
			while (iterator.hasNext()) {
				View avatarFrame = inflater.inflate(R.layout.compose_at_friend_item, null);
				CircleImageView avatarClose = (CircleImageView) avatarFrame.findViewById(R.id.compose_image_close);
				CircleImageView avatarImage = (CircleImageView) avatarFrame.findViewById(R.id.compose_image_avatar);
				String uid = iterator.next();
				PersonalInfoBean friend = (PersonalInfoBean) selectedFriends.get(uid);
				// 设置
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize[0] / 8, screenSize[0] / 8);
				params.bottomMargin = AppUtils.dip2px(this, 5.0F);
				params.leftMargin = screenSize[0] / 40;
				params.topMargin = AppUtils.dip2px(this, 5.0F);
				avatarFrame.setLayoutParams(params);
				imageLoader.displayImage(friend.getAvatarUrl(), avatarImage, AppUtils.getAvatarOptions());
				avatarImage.setBorderWidth(AppUtils.dip2px(this, 2.0F));
				avatarImage.setBackgroundResource(R.drawable.photo_default);
				avatarContainer.addView(avatarFrame);
				avatarImage.setOnClickListener(new PublishActivity2ShowImageClickListener(this, avatarClose));
				avatarClose.setOnClickListener(new PublishActivity2RemoveTagClickListener(this, avatarFrame, uid));
			}
		}
		if (selectedContacts != null) {
			Iterator<String> iterator = selectedContacts.keySet().iterator();
			while (iterator.hasNext()) {
				View avatarFrame = inflater.inflate(R.layout.compose_at_friend_item, null);
				CircleImageView avatarClose = (CircleImageView) avatarFrame.findViewById(R.id.compose_image_close);
				CircleImageView avatarImage = (CircleImageView) avatarFrame.findViewById(R.id.compose_image_avatar);
				TextView contactName = (TextView) avatarFrame.findViewById(R.id.compose_text_avatar);
				String phone = iterator.next();
				PhoneContactsBean contact = (PhoneContactsBean) selectedContacts.get(phone);
				// 设置
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize[0] / 8, screenSize[0] / 8);
				params.bottomMargin = AppUtils.dip2px(this, 5.0F);
				params.leftMargin = screenSize[0] / 40;
				params.topMargin = AppUtils.dip2px(this, 5.0F);
				avatarFrame.setLayoutParams(params);
				imageLoader.displayImage("", avatarImage, AppUtils.getAvatarOptions());
				avatarImage.setBorderWidth(2);
				avatarImage.setBackgroundResource(R.drawable.photo_default);
				contactName.setText(contact.getName());
				avatarContainer.addView(avatarFrame);
				avatarClose.setOnClickListener(new PublishActivity2RemoveLabelClickListener(this, avatarFrame, phone));
				contactName.setOnClickListener(new PublishActivity2ShowViewClickListener(this, avatarClose));
			}
		}
	}

	/**
	 * Dialog callback. Scene 0 checks that the camera can be opened, then launches capture as
	 * request 200; any other scene opens AlbumActivity with the current list as request 23.
	 */
	@Override
	public final void onPullChanged(int scene) {
		// 0：拍照，其他：相册
		if (scene == 0) {
			// The camera is opened only to test access and is released before capture starts; a
			// null result shows the "camera" dialog instead.
			Camera camera = AppUtils.openCamera();// 获取Camera对象
			if (camera == null) {
				((AlertBuilder) ((AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示")
						.setMessage("下班啦没有访问摄像头的权限").setPositiveButton("确定").setNegativeButton("取消").setTag("camera"))
						.setNotCancelableOnTouchOutside()).show();
				setTheme(R.style.MyTheme_WithActionBar_pureWhite);
			} else {
				camera.release();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (AppUtils.hasSdcard())// 判断是否有SD卡
				{
					// The current milliseconds make each shot's file name unique; cameraFile keeps
					// it so that request 200 can read the photo back.
					cameraFile = new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg" + System.currentTimeMillis() + ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
					startActivityForResult(intent, 200);
				}
			}
		} else {
			Intent intent = new Intent(PublishMainActivity2.this, AlbumActivity.class);
			intent.putExtra("list", imagePaths);
			startActivityForResult(intent, 23);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Does nothing unless the picker is showing. With open true it pins contentLayout at the
	 * picker's top edge, calls a_2.b on the editor and posts a runnable after 200ms. With open
	 * false it calls the picker and gives contentLayout its weight back.
	 */
	public final void toggleSmiley(boolean open) {
		if (smileyPicker.isShown()) {
			if (open) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				params.height = smileyPicker.getTop();
				params.weight = (float) 0;
				smileyPicker.a(this);
				org.qii.weiciyuan.support.b.a_2.b(contentEdit);
				contentEdit.postDelayed(new PublishActivity2UpdateRunnable(this), 200);
			} else {
				smileyPicker.a(this);
				restoreContentWeight();
			}
		}
	}

	/**
	 * Dialog positive choice. It closes the composer and, for type 1, first sets result 18, as the
	 * cancel and back paths do.
	 */
	@Override
	public final void onPositionChanged(int position) {
		if (publishType == 1) {
			setResult(18);
		}
		finish();
	}

	/**
	 * A weight of 1 lets contentLayout fill the remaining height again after showSmileyPicker or
	 * toggleSmiley set it to 0.
	 */
	public final void restoreContentWeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout
				.getLayoutParams();
		params.weight = (float) 1;
	}

	@Override
	public final void onPullEnd() {
	}

	@Override
	public final void onPositionRemoved(int position) {
	}

	/**
	 * Always hides a visible progress overlay first. A null result counts as failure: a toast
	 * appears and the inputs are re-enabled. Otherwise codes 15 to 17 store the current time under
	 * "afterwork" and broadcast, codes 23 and 24 only broadcast, type 1 opens
	 * PublishShareActivity, and the activity finishes. Code 16 stores and broadcasts once; code 23
	 * broadcasts once and stores nothing.
	 */
	@Override
	public final void onUploadResult(int code, Object result) {
		if (progressLayout.isShown()) {
			progressAnimation.stop();
			progressLayout.setVisibility(View.GONE);
		}
		if (result == null) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
			setInputsEnabled(false);
		} else {
			// 更新最后发送时间
			if (code >= 15 && code <= 17)
			{
				SharedPreferences share = getSharedPreferences("pre_user_info", MODE_PRIVATE);
				share.edit().putLong("afterwork", System.currentTimeMillis()).commit();
				sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
			}
			if (publishType == 1) {
				startActivity(new Intent(PublishMainActivity2.this, PublishShareActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			if (code == 23)
			{
				sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
			} else if (code == 24)
			{
				sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
			}
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/** 空白处隐藏键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View focusedView = getCurrentFocus();
		boolean handleReturn = super.dispatchTouchEvent(event);
		if (focusedView instanceof EditText) {
			View parent = (View) getCurrentFocus().getParent();
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			float x = event.getRawX() + parent.getLeft() - location[0];
			float y = event.getRawY() + parent.getTop() - location[1];
			// Touches on the picker, or within touchSlop of keyboardToggle, keep the current
			// keyboard and picker state.
			if (x >= smileyPicker.getLeft() && x < smileyPicker.getRight()
					&& y >= smileyPicker.getTop() && y <= smileyPicker.getBottom()) {
				return handleReturn;
			}
			if (x >= keyboardToggle.getLeft() - touchSlop && x < keyboardToggle.getRight() + touchSlop
					&& y >= keyboardToggle.getTop() && y <= keyboardToggle.getBottom()) {
				return handleReturn;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (x < parent.getLeft() || x >= parent.getRight() || y < parent.getTop() || y > parent.getBottom()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					// hideSoftInputFromWindow returns true only when a keyboard was actually
					// showing. Then keyboardState 1 makes the next smiley click open the picker;
					// otherwise the picker is closed and its old visibility is kept in
					// softInputVisible.
					softInputVisible = imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					if (softInputVisible) {
						keyboardState = 1;
					} else {
						softInputVisible = smileyPicker.isShown();
						toggleSmiley(false);
						keyboardState = 0;
					}
					keyboardToggle.setChecked(false);
					// "继续" (continue) marks editing mode; leaving the editor puts the button back
					// to "发布" (publish) so that the next tap can submit.
					if ("继续".equals(submitText.getText().toString())) {
						submitText.setText("发布");
					}
				}
			}
		}
		return handleReturn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED. Returning here keeps the cases below from reading a
		// null data intent after a cancelled picker.
		if (resultCode == 0) {// 取消
			return;
		}
		switch (requestCode) {
		case 15:
			// Replaces the current selection and merges it into the cumulative maps. The avatar
			// strip replaces the at-friend row only when at least one friend or contact exists in
			// total.
			selectedContacts = (HashMap) data.getSerializableExtra("contacts");
			selectedFriends = (HashMap) data.getSerializableExtra("friends");
			if (selectedContacts != null) {
				contactsMap.putAll(selectedContacts);
			}
			if (selectedFriends != null) {
				friendsMap.putAll(selectedFriends);
			}
			if ((contactsMap != null && contactsMap.size() > 0) || (friendsMap != null && friendsMap.size() > 0)) {
				atFriendLayout.setVisibility(View.GONE);
				friendsScroll.setVisibility(View.VISIBLE);
				showSelectedFriends();
			}
			break;
		case 16:
			// Missing coordinates default to 0, which the submit path treats as unknown. The name
			// "不显示位置" (don't show location) puts back the "标记位置" (mark location) label and the
			// hint.
			locationName = data.getStringExtra("name");
			latitude = data.getDoubleExtra("lat", 0);
			longitude = data.getDoubleExtra("lng", 0);
			if (!"不显示位置".equals(locationName)) {
				locationText.setText(locationName);
				locationHint.setVisibility(View.GONE);
			} else {
				locationText.setText("标记位置");
				locationHint.setVisibility(View.VISIBLE);
			}
			break;

		case 200:// 摄像头
			// Type 1 sends the shot through cropImage, and the result comes back as request 400.
			// Other types attach the file directly.
			if (publishType == 1) {
				cropImage(Uri.fromFile(cameraFile));
				return;
			}
			if (publisher == null) {
				publisher = new ImageUploader(this);
			}
			if (imagePaths == null) {
				imagePaths = new ArrayList();
			}
			imageFlowLayout.setVisibility(View.VISIBLE);
			publisher.setSizes(screenSize);
			String path = cameraFile.getPath();
			imagePaths.add(path);
			publisher.setAttachments(imagePaths);
			addPicture(path);
			break;
		case 22:
			// A resource id of 0 means no look was chosen and nothing changes. Otherwise publisher
			// is replaced by an ExpFeedBean, so any earlier bean and its attachments are dropped.
			int lookResId = data.getIntExtra("look", 0);
			lookPos = data.getIntExtra("look_pos", 0);
			if (lookResId != 0) {
				contentEdit.setTextColor(getResources().getColor(R.color.main_title_color));
				publisher = new ExpFeedBean(this);
				lookGif.setVisibility(View.VISIBLE);
				lookGif.setImageResource(lookResId);
				editorLayout.setBackgroundResource(R.color.bg);
				lookMask.setVisibility(View.GONE);
				publisher.setPlace(String.valueOf(lookPos + 1));
			}
			break;
		case 23:
			// Brings the list in line with the album result. New paths are added first, then paths
			// that were deselected are removed together with the tile tagged with that path.
			// Current [a,b] and result [b,c] give [b,c].
			if (publisher == null) {
				publisher = new ImageUploader(this);
			}
			if (imagePaths == null) {
				imagePaths = new ArrayList();
			}
			imageFlowLayout.setVisibility(View.VISIBLE);
			ArrayList<String> selectedPaths = data.getStringArrayListExtra("list");
			publisher.setSizes(screenSize);
			Iterator<String> ite = selectedPaths.iterator();
			while (ite.hasNext()) {
				String imagePath = ite.next();
				if (!imagePaths.contains(imagePath)) {
					addPicture(imagePath);
					imagePaths.add(imagePath);
				}
			}
			ite = imagePaths.iterator();
			while (ite.hasNext()) {
				String imagePath = ite.next();
				if (!selectedPaths.contains(imagePath)) {
					View childView = imageFlowLayout.findViewWithTag(imagePath);
					imageFlowLayout.removeView(childView);
					// Removing through the iterator avoids a ConcurrentModificationException while
					// imagePaths is being walked.
					ite.remove();
				}
			}
			publisher.setAttachments(imagePaths);
			break;
		case 300:
			String photoPath;
			if (publishType == 1) {
				photoPath = data.getStringExtra("photo");
				cropImage(Uri.fromFile(new File(photoPath)));
				return;
			}
			if (publisher == null) {
				publisher = new ImageUploader(this);
			}
			if (imagePaths == null) {
				imagePaths = new ArrayList();
			}
			imageFlowLayout.setVisibility(View.VISIBLE);

			publisher.setSizes(screenSize);
			// The || short-circuits, so getDataString is only called when a URI exists.
			if (data.getData() == null || data.getDataString().contains("content://media/")) {
				if (data.getData() == null) {
					Bitmap bitmap = (Bitmap) (data.getExtras() == null ? null : data.getExtras().get("data"));
					LayoutInflater inflater = LayoutInflater.from(this);
					ImageView imageNormal = (ImageView) inflater.inflate(R.layout.item_select_image, null);
					imageNormal.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
					Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, screenSize[0] / 5, screenSize[0] / 5);
					imageNormal.setImageBitmap(bitmap);
					int tag = imageFlowLayout.getChildCount();
					if (tag == 0) {
						ImageView imageCover = (ImageView) inflater.inflate(R.layout.item_select_image, null);
						imageNormal.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
						imageNormal.setAdjustViewBounds(true);
						Bitmap coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_album);
						thumbnail = ThumbnailUtils.extractThumbnail(coverBitmap, screenSize[0] / 5, screenSize[0] / 5);
						imageCover.setImageBitmap(thumbnail);
						imageCover.setId(0);
						imageFlowLayout.addView(imageCover);
						imageCover.setOnClickListener(new PublishActivity2AddPhotoClickListener(this, imageCover));
						tag++;
					}
					imageNormal.setId(tag);
					imageFlowLayout.addView(imageNormal, 0);
					imageNormal.setOnClickListener(new PublishActivity2AddPhotoClickListener(this, imageNormal));
				} else {
					String fileName = null;
					Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
					// If the cursor has no row, fileName stays null and is still added and passed
					// to addPicture.
					if (cursor.moveToFirst()) {
						fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					}
					imagePaths.add(fileName);
					publisher.setAttachments(imagePaths);
					addPicture(fileName);
					cursor.close();
				}
			} else {
				if (Build.VERSION.SDK_INT < 19) {
					imagePaths.add(data.getData().getPath());
					publisher.setAttachments(imagePaths);
					addPicture(data.getData().getPath());
				} else {
					String fileName = AppUtils.getPathFromUri(this, data.getData());
					imagePaths.add(fileName);
					publisher.setAttachments(imagePaths);
					addPicture(fileName);
				}
			}
			break;
		// Type 0 returns the crop result to its caller and closes. Type 1 decodes temp.jpg, the
		// file cropUri points to, and wraps the scaled bitmap in an ImgFeedBean used as the editor
		// background. A 51/255 (about 20%) black mask and white text keep the text readable, and
		// the editor gets a 200dp minimum height. A failed decode leaves everything unchanged.
		case 400:
			if (data != null) {
				if (publishType == 0) {
					setResult(resultCode, data);
					finish();
					return;
				}
				if (publishType == 1) {
					File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					Bitmap croppedBitmap = BitmapFactory.decodeFile(temp.getPath());
					if (croppedBitmap == null)
						break;
					Bitmap bitmap = AppUtils.scaleBitmap(croppedBitmap);
					publisher = new ImgFeedBean(this, bitmap);
					lookGif.setImageResource(Color.argb(0, 255, 255, 255));
					contentEdit.setMinHeight(AppUtils.dip2px(this, 200.0F));
					if (Build.VERSION.SDK_INT >= 16) {
						editorLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
					} else {
						editorLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
					}
					lookMask.setBackgroundColor(Color.argb(51, 0, 0, 0));
					lookMask.setVisibility(View.VISIBLE);
					contentEdit.setTextColor(getResources().getColor(R.color.white));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A pending keyboard/smiley switch consumes this click. The smiley toggle either opens the
		// picker (keyboardState 1) or pins the layout and brings editing back (state 0), the post
		// button only unchecks the toggle, and every other control is ignored.
		if (softInputVisible) {
			softInputVisible = false;
			switch (v.getId()) {
			case R.id.compose_toolbar_smiley:
				new StringBuilder("hideSoft").append(keyboardToggle.isChecked());
				if (keyboardState == 1) {
					boolean supportTransitions = org.qii.weiciyuan.support.b.a_2.e(this);
					showSmileyPicker(supportTransitions);
					submitText.setText("继续");
					keyboardState = 0;
					keyboardToggle.setChecked(true);
				} else {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
					params.height = smileyPicker.getTop();
					params.weight = 0;
					org.qii.weiciyuan.support.b.a_2.b(contentEdit);
					contentEdit.postDelayed(new PublishActivity2ReloadRunnable(this), 200L);
					submitText.setText("继续");
					keyboardState = 1;
					keyboardToggle.setChecked(false);
				}
				return;
			case R.id.compose_post_btn:
				keyboardToggle.setChecked(false);
				return;
			default:
				return;
			}
		}
		switch (v.getId()) {
		case R.id.compose_cancel_btn:
			// Most commands below are ignored while the picker is showing. When there is text,
			// canExit is false and the "giveup" dialog (request 42) asks for confirmation before
			// leaving.
			if (!smileyPicker.isShown()) {
				if (!canExit) {// 放弃此次编辑？
					((AlertBuilder) ((AlertBuilder) ((AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager())
							.setMessage("放弃此次编辑？").setPositiveButton("确定")
							.setNegativeButton("取消").setRequestCode(42)).setTag("giveup"))
							.setNotCancelableOnTouchOutside()).show();
					setTheme(R.style.MyTheme_WithActionBar_pureWhite);
					return;
				}
				if (publishType == 1) {
					setResult(18);
				}
				finish();
			}
			return;
		case R.id.compose_toolbar_smiley:
			// A showing picker is switched back to text entry. Otherwise the picker opens and
			// softInputVisible is set, so the next click goes through the switch block above.
			if (smileyPicker.isShown()) {
				toggleSmiley(true);
				return;
			} else {
				boolean supportTransitions = org.qii.weiciyuan.support.b.a_2.e(this);
				showSmileyPicker(supportTransitions);
				submitText.setText("继续");
				softInputVisible = true;
				new StringBuilder("hideSoft").append(softInputVisible);
				return;
			}
		case R.id.compose_post_btn:
			if (!smileyPicker.isShown()) {
				// Empty text shows "请输入分享内容" (please enter content). A "继续" label means editing is
				// still open, so the tap does nothing until an outside tap has restored "发布".
				if ("".equals(contentEdit.getText().toString())) {
					Toast.makeText(this, "请输入分享内容", Toast.LENGTH_LONG).show();
					return;
				} else {
					if ("继续".equals(submitText.getText().toString())) {
						return;
					}
					progressLayout.setVisibility(View.VISIBLE);// 提交
					progressAnimation.start();
					progressText.setText("发布中");
					// If either coordinate is 0, both are reloaded from the "latlng" preferences
					// as strings. Missing keys read "0", and a parse failure resets both to 0, so
					// "31.2" and "121.5" become the coordinates while bad text gives 0, 0.
					if (latitude == 0 || longitude == 0) {
						try {
							latitude = Double.parseDouble(getSharedPreferences("latlng", 0).getString("lat", "0"));
							longitude = Double.parseDouble(getSharedPreferences("latlng", 0).getString("lng", "0"));
						} catch (Exception e) {
							latitude = 0;
							longitude = 0;
						}
					}
					// Fills and submits the feed bean, then broadcasts the create action with a
					// MessageBean built from the bean's own getters. This branch does not call
					// finish; closing is left to onUploadResult.
					if (publishType == 1) {
						if (publisher == null) {
							publisher = new TxtFeedBean(this);
						}
						friendsJson = buildFriendsString();
						contactsJson = buildContactsString();
						publisher.setPosition(locationName);
						publisher.setContent(contentEdit.getText().toString());
						publisher.setLatitude(latitude);
						publisher.setLongitude(longitude);
						publisher.setFriends(friendsJson);
						publisher.setContact(contactsJson);
						publisher.submit();

						// broadcast
						MessageBean msg = new MessageBean();
						// The addTime field carries the creation time in seconds, used here as a
						// temporary id.
						msg.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
						MsgDataBean msgData = new MsgDataBean();
						msgData.setContent(publisher.getContent());
						msgData.setExp(publisher.getPlace());
						msgData.setImages(publisher.getFeedId());
						msgData.setAddress(publisher.getPosition());
						msg.setData(msgData);
						msg.setFeedType(publisher.getFeedType());
						msg.setLat(String.valueOf(publisher.getLatitude()));
						msg.setLng(String.valueOf(publisher.getLongitude()));
						msg.setUid(userPrefs.getString("uid", ""));
						Intent intent = new Intent("com.zennotor.afeed.create");
						intent.putExtra("feed", msg);
						sendBroadcast(intent);
						return;
					} else if (publishType == 2) {
						uploadBean = new UploadBaseBean();
						uploadBean.setPos(locationName);
						friendsJson = buildFriendsString();
						contactsJson = buildContactsString();
						uploadBean.setContent(contentEdit.getText().toString());
						uploadBean.setLatitude(latitude);
						uploadBean.setLongitude(longitude);
						uploadBean.setFriends(friendsJson);
						uploadBean.setContacts(contactsJson);
						// The feedType field selects the upload kind: "appBImg" when pictures are
						// attached, "appBTxt" otherwise.
						if (imagePaths != null && imagePaths.size() > 0) {
							uploadBean.setFeedType("appBImg");
							uploadBean.setImagePaths(imagePaths);
						} else {
							uploadBean.setFeedType("appBTxt");
						}

						// broadcast
						MessageBean msg = new MessageBean();
						String msgId = String.valueOf(System.currentTimeMillis() / 1000);
						msg.setAddTime(msgId);
						// The upload's addTime and the feedId ("-" plus id) reuse the same seconds
						// timestamp, so the broadcast entry can be matched to the upload.
						uploadBean.setAddTime(msg.getAddTime());
						MsgDataBean msgData = new MsgDataBean();
						msgData.setContent(uploadBean.getContent());
						msgData.setExp(uploadBean.getDeadline());
						msgData.setImages(uploadBean.getImagePaths().toString().replace("{", "").replace("}", "")
								.replace("[", "").replace("]", ""));
						msgData.setAddress(uploadBean.getPos());
						msg.setData(msgData);
						msg.setFeedType(uploadBean.getFeedType());
						msg.setLat(String.valueOf(uploadBean.getLatitude()));
						msg.setLng(String.valueOf(uploadBean.getLongitude()));
						msg.setUid(userPrefs.getString("uid", ""));
						msg.setFeedId("-" + msg.getAddTime());
						msg.setIsServer("0");
						// The upload runs in UploadChangeService; the activity broadcasts the
						// local entry and finishes without waiting for any result.
						Intent serviceIntent = new Intent(this, UploadChangeService.class);
						serviceIntent.putExtra("upload_bean", uploadBean);
						startService(serviceIntent);
						Intent intent = new Intent("com.zennotor.bfeed.create");
						intent.putExtra("feed", msg);
						sendBroadcast(intent);
						finish();
						overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					}
				}
			}
			return;
		// A tap on the editor area marks editing mode with "继续" and shows the keyboard.
		case R.id.edittext_layout:
			if (!smileyPicker.isShown()) {
				submitText.setText("继续");
				AppUtils.showSoftInput(this);
			}
			return;
		// Same camera flow as onPullChanged scene 0, but this denial dialog can't be cancelled at
		// all.
		case R.id.toolbar_camera:
		case R.id.toolbar_camera_alt:
			if (!smileyPicker.isShown()) {
				Camera camera = AppUtils.openCamera();
				if (camera == null) {
					((AlertBuilder) ((AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager()).setTitle("温馨提示")
							.setMessage("下班啦没有访问摄像头的权限").setPositiveButton("确定").setNegativeButton("取消").setTag("camera"))
							.setNotCancelable()).show();
					setTheme(R.style.MyTheme_WithActionBar_pureWhite);
				} else {
					camera.release();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (AppUtils.hasSdcard())// 判断是否有SD卡
					{
						cameraFile = new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg" + System.currentTimeMillis() + ".jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
						startActivityForResult(intent, 200);
					}
				}
			}
			return;
		// The multi-select album gets the current list and answers as request 23, which adds and
		// removes tiles to match.
		case R.id.toolbar_photo:
			if (!smileyPicker.isShown()) {
				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("list", imagePaths);
				startActivityForResult(intent, 23);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		// The single-photo picker answers as request 300.
		case R.id.toolbar_photo_single:
			if (!smileyPicker.isShown()) {
				Intent intent = new Intent(this, SingleAlbumActivity.class);
				startActivityForResult(intent, 300);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		case R.id.toolbar_look:
			if (!smileyPicker.isShown()) {
				Intent intent = new Intent(this, SelectLookActivity.class);
				startActivityForResult(intent, 22);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		case R.id.toolbar_location:
			if (!smileyPicker.isShown()) {
				Intent intent = new Intent(this, SelectLocationActivity.class);
				startActivityForResult(intent, 16);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		// Both the at-friend row and the toolbar button open SelectFriendsActivity with the
		// cumulative friend and contact maps; the answer comes as request 15.
		case R.id.compose_relative_at_friend:
		case R.id.toolbar_friends:
			if (!smileyPicker.isShown()) {
				Intent intent = new Intent(this, SelectFriendsActivity.class);
				intent.putExtra("friends", friendsMap);
				intent.putExtra("contacts", contactsMap);
				startActivityForResult(intent, 15);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return;
		// R.id.back is the title bar's back control, registered in onCreate.
		case R.id.back:
		case R.id.page_back:
			// Back controls leave without the "giveup" dialog, setting result 18 for type 1.
			if (!smileyPicker.isShown()) {
				if (publishType == 1) {
					setResult(18);
				}
				finish();
			}
			return;
		}
	}

	/**
	 * Binds the views, resolves the screen size, wires the click listeners and reads the type.
	 * Type 2 gets a white editor with text at the top left and no bottom toolbar. Other types get
	 * a bold, square editor and a 100-character filter, and the editor's width is ten times the
	 * text size.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_2);

		// View 初始化
		lookMask = (ImageView) findViewById(R.id.look_mask);
		lookButton = (ImageView) findViewById(R.id.toolbar_look);
		editorLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		locationLayout = (RelativeLayout) findViewById(R.id.toolbar_location);
		locationText = (TextView) findViewById(R.id.compose_tv_location);
		titleText = (TextView) findViewById(R.id.page_customer_title);
		friendsNoticeText = (TextView) findViewById(R.id.left_buttom_desp);
		noticeText = (TextView) findViewById(R.id.compose_tv_location_de);
		locationHint = (TextView) findViewById(R.id.compose_text_location_hint);
		avatarContainer = (LinearLayout) findViewById(R.id.compose_at_friend_layout);
		smileyContainer = (LinearLayout) findViewById(R.id.msgTitle);
		extraLayout = (RelativeLayout) findViewById(R.id.compose_new_extra);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressImage = (ImageView) findViewById(R.id.progress);
		progressAnimation = (AnimationDrawable) progressImage.getBackground();
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		imageFlowLayout = (FlowLayout) findViewById(R.id.microblog_flowlayout);
		cancelText = (TextView) findViewById(R.id.compose_cancel_btn);
		submitText = (TextView) findViewById(R.id.compose_post_btn);
		progressText = (TextView) findViewById(R.id.tv_progress);
		contentEdit = (EditText) findViewById(R.id.compose_content_et);
		cameraButton = (ImageView) findViewById(R.id.toolbar_camera);
		albumButton = (ImageView) findViewById(R.id.toolbar_photo);
		cameraButtonAlt = (ImageView) findViewById(R.id.toolbar_camera_alt);
		singleAlbumButton = (ImageView) findViewById(R.id.toolbar_photo_single);
		lookGif = (GifImageView) findViewById(R.id.imageButton_send);
		friendsButton = (ImageView) findViewById(R.id.toolbar_friends);
		atFriendLayout = (RelativeLayout) findViewById(R.id.compose_relative_at_friend);
		friendsScroll = (HorizontalScrollView) findViewById(R.id.compose_at_friend_scroll);
		contentLayout = (RelativeLayout) findViewById(R.id.emotion_relative_1);
		keyboardToggle = (CheckBox) findViewById(R.id.compose_toolbar_smiley);
		// 变量初始化
		contactsMap = new HashMap();
		friendsMap = new HashMap();
		sizePrefs = getSharedPreferences("widthandheight", 0);
		touchSlop = AppUtils.dip2px(this, 20.0F);
		settingsPrefs = getSharedPreferences("pre_settings", 0);
		userPrefs = getSharedPreferences("pre_user_info", 0);
		// 图片大小适配
		savedWidth = sizePrefs.getInt("width", 0);
		savedHeight = sizePrefs.getInt("height", 0);
		if (savedWidth == 0 || savedHeight == 0) {
			screenSize = AppUtils.getScreenSize(this);
			sizePrefs.edit().putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
		} else {
			screenSize = new int[2];
			screenSize[0] = savedWidth;
			screenSize[1] = savedHeight;
		}
		cancelText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cameraButtonAlt.setOnClickListener(this);
		singleAlbumButton.setOnClickListener(this);
		atFriendLayout.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		keyboardToggle.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		File file = new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg");
		AppUtils.prepareFile(file);
		Intent intent = getIntent();
		if (intent != null) {
			publishType = intent.getIntExtra("type", 0);
		}
		int textSize = AppUtils.calcTextSize(this, screenSize[0]);
		contentEdit.setTextSize(AppUtils.pxToSp(this, textSize));
		if (publishType == 2) {
			editorLayout.setBackgroundColor(getResources().getColor(R.color.white));
			contentEdit.setMinHeight(0);
			contentEdit.setHint("晒些下班后更精彩的");
			noticeText.setText("通知好友");
			locationHint.setVisibility(View.GONE);
			friendsNoticeText.setVisibility(View.VISIBLE);
			titleText.setText("好友圈发言");
			contentEdit.setTextColor(getResources().getColor(R.color.main_title_color));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = AppUtils.dip2px(this, 5.0F);
			params.topMargin = AppUtils.dip2px(this, 5.0F);
			contentEdit.setLayoutParams(params);
			// 好友圈屏蔽底部
			bottomLayout.setVisibility(View.GONE);
			contentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		} else {
			editorLayout.setBackgroundColor(getResources().getColor(R.color.bg));
			contentEdit.setHint("下班时在想什么？下班后想去干什么");
			noticeText.setText("通知好友，告诉Ta你下班啦");
			friendsNoticeText.setVisibility(View.GONE);
			contentEdit.setTypeface(null, Typeface.BOLD);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
			params.width = 10 * textSize;
			contentEdit.setLayoutParams(params);
			extraLayout.setVisibility(View.GONE);
			// The editor square is the screen width minus 20dp, which together with the 10dp side
			// margins centres it. A 1080px screen at density 3 gives a 1020px square.
			contentWidth = screenSize[0] - AppUtils.dip2px(this, 20.0F);
			RelativeLayout.LayoutParams editorParams = new RelativeLayout.LayoutParams(contentWidth, contentWidth);
			editorParams.addRule(RelativeLayout.BELOW, R.id.left_buttom_desp);
			int margin = AppUtils.dip2px(this, 10.0F);
			editorParams.topMargin = margin;
			editorParams.leftMargin = margin;
			editorParams.rightMargin = margin;
			editorLayout.setLayoutParams(editorParams);
			InputFilter[] filters = { new CharLimitFilter(100) };
			contentEdit.setFilters(filters);
		}
		friendsButton.setOnClickListener(this);
		imageLoader = ((AfterworkApplication) getApplication()).getImageLoader();
		pendingList = new ArrayList();
		contactList = new ArrayList();
		contentEdit.addTextChangedListener(new PublishActivity2TextWatcher(this));
		contentEdit.setOnTouchListener(new PublishActivity2ContinueTouchListener(this));
		editorLayout.setOnTouchListener(new PublishActivity2KeyboardTouchListener(this));
		contentEdit.setOnKeyListener(new PublishActivity2BackKeyListener(this));
		smileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		smileyPicker.a(this, smileyContainer, contentEdit);
		contentLayout = (RelativeLayout) findViewById(R.id.emotion_relative_1);
		contentEdit.setOnClickListener(new PublishActivity2ShowInputClickListener(this));
		// When a.b.a returns 0, the keyboard is forced visible and a runnable is posted after
		// 500ms.
		if (org.qii.weiciyuan.support.a.b.a(this) == 0) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			contentEdit.postDelayed(new PublishActivity2RefreshRunnable(this), 500);
		}
	}

	/** 点击后退按钮事件处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with text present shows the "giveup" dialog and consumes the key by returning true.
		// Otherwise type 1 sets result 18, and super handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!canExit) {
				((AlertBuilder) ((AlertBuilder) ((AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager()).setMessage("放弃此次编辑？")
						.setPositiveButton("确定").setNegativeButton("取消").setRequestCode(42)).setTag("giveup"))
						.setNotCancelableOnTouchOutside()).show();
				setTheme(R.style.MyTheme_WithActionBar_pureWhite);
				return true;
			}
			if (publishType == 1) {
				setResult(18);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests the slide animation on every pause, the same pair used after finish in the
		// submit paths.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
