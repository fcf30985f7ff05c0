/*
 * A post composer screen that collects text plus optional photos, a location, mentioned friends
 * and phone contacts, or an expression image, and submits them through a FeedBaseBean publisher.
 * The integer extra "type" picks one of three modes (0, 1, 2), which change the layout in onCreate
 * and how results and publishing are handled. Child activities are started from onClick and
 * onPullChanged, and their answers come back through onActivityResult, which fills shared state:
 * the publisher, selectedImagePaths and the thumbnails tagged by path in imageFlowLayout, the
 * friend and contact maps, and the coordinates. The publish click copies that state into the
 * publisher and calls submit(), then onUploadResult hides the loading overlay and either
 * re-enables input on failure or closes the screen on success.
 */
package com.zennotor.wolonge.activity;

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
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.bean.BTxtFeedBean;
import com.zennotor.wolonge.bean.ExpFeedBean;
import com.zennotor.wolonge.bean.FeedBaseBean;
import com.zennotor.wolonge.bean.ImageUploader;
import com.zennotor.wolonge.bean.ImgFeedBean;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.TxtFeedBean;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.async.ProgressListener;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Click handling, the ZoomListener pull callbacks, the ResultCallback2 upload result and the
 * OnPositionListener callbacks are all handled by this one activity.
 */
public class PublishMainActivity1 extends FragmentActivity implements
		View.OnClickListener, ZoomListener, ResultCallback2, DialogCallback,
		OnPositionListener {

	private ImageView overlayImage, lookImage;
	private RelativeLayout editorLayout, locationLayout, friendsLayout;
	private TextView locationText, titleText, friendsNoticeText, noticeText,
			locationMarkText, loadingText;
	TextView cancelText, publishButton;
	EditText contentEdit;
	ImageView cameraButton, albumIcon;
	private ImageView cameraTabButton, albumButton, atFriendButton;
	private LinearLayout optionLayout, bottomBar;
	LinearLayout loadingLayout, contactsContainer;
	private ImageView loadingImage;
	private HorizontalScrollView friendsScrollView;
	FlowLayout imageFlowLayout;
	/**
	 * Comma-joined strings built at publish time and handed to the publisher; friendIds comes from
	 * joinFriendIds and may be null.
	 */
	private String friendIds = "", contactIds = "";
	private GifImageView lookGifView;
	AnimationDrawable loadingAnimation;
	private ImageLoader imageLoader;
	/**
	 * Screen size in pixels as {width, height}, taken from the "widthandheight" preferences or
	 * measured once; index 0 drives every thumbnail and avatar size below.
	 */
	private int[] screenSize;
	/**
	 * publishType is the mode from the "type" extra (0 when absent); layoutSide is the square
	 * editor edge used outside mode 2; lookPosition is the zero-based look index from request 22.
	 */
	private int cachedWidth, cachedHeight, lookPosition, publishType,
			layoutSide;
	/**
	 * selectedPhoneContacts is cleared and refilled from selectedContacts on every publish in
	 * modes 0 and 1.
	 */
	private ArrayList pendingList, selectedPhoneContacts;
	private SharedPreferences sizePrefs, userPrefs, settingsPrefs;
	/**
	 * Created lazily by whichever result arrives first: ImageUploader for photos, TxtFeedBean or
	 * BTxtFeedBean at publish time; the crop result (400) and a look result (22) replace it
	 * outright, so a later one discards earlier attachments.
	 */
	FeedBaseBean publisher;
	/**
	 * Camera output target; saved in onSaveInstanceState and restored in onCreate so request 200
	 * can still find the file if the activity is recreated while the camera app runs.
	 */
	private File photoFile;
	boolean editing;
	/**
	 * contactMap and friendMap accumulate every selection and are sent back to the picker;
	 * selectedFriends and selectedContacts hold only the latest result and are what publishing and
	 * the avatar bar read.
	 */
	HashMap contactMap, friendMap, selectedFriends, selectedContacts;
	/**
	 * Crop output location; request 400 reads the same temp.jpg back from external storage.
	 */
	private static final String TEMP_IMAGE_URI = "file://"
			+ Environment.getExternalStorageDirectory() + "/temp.jpg";
	private double latitude, longitude;
	/**
	 * Set when a touch outside the focused EditText hid the keyboard; onClick swallows the next
	 * click and clears it.
	 */
	boolean suppressClick;
	private String locationName;
	Uri tempImageUri = Uri.parse(TEMP_IMAGE_URI);
	/**
	 * Ordered list of attached image paths, created on the first image result; each path also tags
	 * its thumbnail view, and the list is sent to AlbumActivity as "list" so the picker can show
	 * the current selection.
	 */
	ArrayList selectedImagePaths;
	String[] mediaColumns = { MediaStore.Images.Media.DATA };
	/**
	 * Written in addPhoto with the child count at insertion as key and the path as value.
	 */
	Map imageIndexMap = new HashMap();

	@Override
	public void onClick(View v) {
		// A tap that only dismissed the keyboard also produces a click; clearing the flag here
		// consumes that one click so the control under the finger does not fire.
		if (suppressClick)
			suppressClick = false;
		else {
			switch (v.getId()) {
			// Opens the location picker; its answer arrives as request 16 with "name", "lat" and
			// "lng".
			case R.id.select_loc:
				Intent intent = new Intent(this,
						SelectLocationActivity.class);
				startActivityForResult(intent, 16);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.id_activity_add_camera1:
			case R.id.camera_tab:
				// The camera is opened only as an access probe: null shows the "camera" dialog and
				// stops, otherwise it is released at once so the capture app can take it.
				Camera camera = AppUtils.openCamera();
				if (camera == null) {
					AlertBuilder builder = DialogHelper
							.createBuilder(PublishMainActivity1.this,
									getSupportFragmentManager())
							.setTitle("温馨提示")
							// 构建 alert dialog
							.setMessage("下班啦没有访问摄像头的权限")
							.setPositiveButton("确定").setNegativeButton("取消")
							.setTag("camera");
					builder.show();
					setTheme(R.style.dialog_custom);
					return;
				}
				camera.release();
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage no capture starts and the click has no effect.
				if (AppUtils.hasSdcard()) {
					// The current time in milliseconds is appended so each capture gets its own
					// file, for example avatar.jpg123.jpg inside the xbl folder.
					photoFile = new File(Environment
							.getExternalStorageDirectory(),
							"/xbl/avatar.jpg" + System.currentTimeMillis()
									+ ".jpg");
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(captureIntent, 200);
				}
				break;
			// Passes the current paths so the album picker starts from them; request 23 then
			// reconciles the returned list with what is shown.
			case R.id.random_pick:
				Intent albumIntent = new Intent(PublishMainActivity1.this,
						AlbumActivity.class);
				albumIntent.putExtra("list", this.selectedImagePaths);
				startActivityForResult(albumIntent, 23);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.album_album:
				Intent singleAlbumIntent = new Intent(PublishMainActivity1.this,
						SingleAlbumActivity.class);
				startActivityForResult(singleAlbumIntent, 300);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.choose_look:
				Intent lookIntent = new Intent(PublishMainActivity1.this,
						SelectLookActivity.class);
				startActivityForResult(lookIntent, 22);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.friends_layout:
			case R.id.at_friend:
				Intent friendsIntent = new Intent(PublishMainActivity1.this,
						SelectFriendsActivity.class);
				// The picker receives the accumulated maps, not just the last result, so earlier
				// choices stay selected.
				friendsIntent.putExtra("friends", friendMap);
				friendsIntent.putExtra("contacts", contactMap);
				startActivityForResult(friendsIntent, 15);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.cancel_publish:
				// Once any text has been typed, cancel opens the "giveup" dialog with request code
				// 42 and returns, leaving the screen open.
				if (this.editing) {
					AlertBuilder discardBuilder = DialogHelper
							.createBuilder(this,
									getSupportFragmentManager())
							.setMessage("放弃此次编辑？").setPositiveButton("确定")
							.setNegativeButton("取消")
							.setRequestCode(42).setTag("giveup");
					discardBuilder.show();
					setTheme(R.style.dialog_custom);
					return;
				}
				// In mode 1 every exit path (cancel, back, title back, onPositionChanged) reports
				// result code 18 to the caller before finishing.
				if (publishType == 1) {
					setResult(18);
				}
				finish();
				break;
			// back_to_login is the title bar's back control (registered in onCreate).
			case R.id.back_to_login:
			case R.id.title_back:
				if (publishType == 1) {
					setResult(18);
				}
				finish();
				break;
			case R.id.publish:
				// Empty text blocks publishing with a toast, even when images or a look are
				// attached.
				if ("".equals(contentEdit.getText().toString())) {
					Toast toast = Toast.makeText(this, "请输入分享内容",
							Toast.LENGTH_LONG);
					toast.show();
				} else if ("继续".equals(publishButton.getText().toString())) {
				} else {
					// The overlay and animation stay up until onUploadResult hides them.
					loadingLayout.setVisibility(View.VISIBLE);
					loadingAnimation.start();
					loadingText.setText("发布中");
					// If either coordinate is still 0 (no location was picked), both fall back to
					// the strings cached under "latlng"; a missing or unparsable value sets both
					// back to 0.
					if (latitude == 0 || longitude == 0) {
						try {
							latitude = Double.parseDouble(getSharedPreferences(
									"latlng", Context.MODE_PRIVATE).getString(
									"lat", "0"));
							longitude = Double.parseDouble(getSharedPreferences(
									"latlng", Context.MODE_PRIVATE).getString(
									"lng", "0"));
						} catch (Exception e) {
							latitude = 0;
							longitude = 0;
						}
					}

					// Modes 0 and 1 include friends and contacts; with no image or look chosen
					// earlier, the publisher becomes a plain TxtFeedBean here.
					if (publishType == 0 || publishType == 1) {
						if (this.publisher == null)
							this.publisher = new TxtFeedBean(this);
						friendIds = joinFriendIds();
						selectedPhoneContacts.clear();
						if (selectedContacts != null)
							selectedPhoneContacts.addAll(selectedContacts.values());
						// Each contact adds its phone and name, each followed by a comma, plus one
						// extra comma between entries; with contacts (p1, n1) and (p2, n2) the
						// result is "p1,n1,,p2,n2,".
						StringBuilder contactBuilder = new StringBuilder();
						for (int i = 0; i < selectedPhoneContacts.size(); i++) {
							PhoneContactsBean contact = (PhoneContactsBean) selectedPhoneContacts
									.get(i);

							contactBuilder
									.append(contact.getPhone())
									.append(",")
									.append(contact.getName())
									.append(",");
							if (i != selectedPhoneContacts.size() - 1) {
								contactBuilder.append(",");
							}
						}
						contactIds = contactBuilder.toString();
						this.publisher.setPosition(locationName);
						this.publisher.setContent(contentEdit.getText()
								.toString());
						this.publisher.setLatitude(latitude);
						this.publisher.setLongitude(longitude);
						this.publisher.setFriends(friendIds);
						this.publisher.setContact(contactIds);
						this.publisher.submit();

						MessageBean messageBean = new MessageBean();
						// The add time is in seconds, from milliseconds divided by 1000.
						messageBean.setAddTime(String.valueOf(System
								.currentTimeMillis() / 1000l));
						MsgDataBean msgDataBean = new MsgDataBean();
						msgDataBean.setContent(this.publisher.getContent());
						msgDataBean.setExp((this.publisher.getPlace()));
						msgDataBean.setImages(this.publisher.getFeedId());
						msgDataBean.setAddress(this.publisher.getPosition());
						messageBean.setData(msgDataBean);
						messageBean.setFeedType(this.publisher.getFeedType());
						messageBean.setLat(String.valueOf(this.publisher
								.getLatitude()));
						messageBean.setLng(String.valueOf(this.publisher
								.getLongitude()));
						messageBean.setUid(userPrefs.getString("uid", ""));
					} else if (publishType == 2) {
						if (this.publisher == null)
							this.publisher = new BTxtFeedBean(this);
						if (this.publisher instanceof ImageUploader) {
							FeedBaseBean imagePublisher = this.publisher;
						}
						this.publisher.setPosition(locationName);

						friendIds = joinFriendIds();
						this.publisher.setContent(contentEdit.getText()
								.toString());
						this.publisher.setLatitude(latitude);
						this.publisher.setLongitude(longitude);
						this.publisher.setFriends(friendIds);
						this.publisher.setContact(contactIds);
						this.publisher.submit();
					}
					// Passing true disables every input control while the upload runs; only a
					// failed upload in onUploadResult enables them again.
					setInputEnabled(true);
				}
				break;
			case R.id.edit_tab:
				this.publishButton.setText("继续");
				AppUtils.showSoftInput(this);
				break;
			}
		}
	}

	/**
	 * Asks the system crop activity for a square 680 by 680 JPEG written to tempImageUri instead
	 * of returned as data; the answer arrives as request 400.
	 */
	private void startCrop(Uri uri) {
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
		intent.putExtra("output", tempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 400);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_main);
		// Restores the capture target saved before recreation so a pending request 200 still has
		// its file.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}

		overlayImage = (ImageView) findViewById(R.id.toast_image);
		lookImage = (ImageView) findViewById(R.id.choose_look);
		editorLayout = (RelativeLayout) findViewById(R.id.edit_tab);
		locationLayout = (RelativeLayout) findViewById(R.id.select_loc);
		locationText = (TextView) findViewById(R.id.position);
		titleText = (TextView) this.findViewById(R.id.defeat_middle_tv);
		friendsNoticeText = (TextView) findViewById(R.id.friend_timeline_tip);
		noticeText = (TextView) findViewById(R.id.friend_notice);
		locationMarkText = (TextView) findViewById(R.id.location_hint);
		contactsContainer = (LinearLayout) findViewById(R.id.contact_container);
		optionLayout = (LinearLayout) findViewById(R.id.option_layout);

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout1);
		loadingImage = (ImageView) findViewById(R.id.refresh_hp_view_img);
		// The loading image's background must be an AnimationDrawable, since it is cast here and
		// started and stopped later.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

		bottomBar = (LinearLayout) findViewById(R.id.tool_bar);
		imageFlowLayout = (FlowLayout) findViewById(R.id.imageflow);
		cancelText = (TextView) findViewById(R.id.cancel_publish);
		publishButton = (TextView) findViewById(R.id.publish);
		loadingText = (TextView) findViewById(R.id.waiting_try_tv);
		contentEdit = (EditText) findViewById(R.id.et_share);
		cameraButton = (ImageView) findViewById(R.id.id_activity_add_camera1);
		albumIcon = (ImageView) findViewById(R.id.random_pick);
		cameraTabButton = (ImageView) findViewById(R.id.camera_tab);
		albumButton = (ImageView) findViewById(R.id.album_album);
		lookGifView = (GifImageView) findViewById(R.id.lookGif);
		atFriendButton = (ImageView) findViewById(R.id.at_friend);
		friendsLayout = (RelativeLayout) findViewById(R.id.friends_layout);
		friendsScrollView = (HorizontalScrollView) findViewById(R.id.friends_avatar_bar);

		contactMap = new HashMap();
		friendMap = new HashMap();

		sizePrefs = getSharedPreferences("widthandheight",
				Context.MODE_PRIVATE);
		settingsPrefs = getSharedPreferences("pre_settings",
				Context.MODE_PRIVATE);
		userPrefs = getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
		this.cachedWidth = sizePrefs.getInt("width", 0);
		this.cachedHeight = sizePrefs.getInt("height", 0);
		// If either cached dimension is 0 (nothing stored yet), the screen is measured and both
		// values are saved for later launches.
		if ((this.cachedWidth == 0) || (this.cachedHeight == 0)) {
			this.screenSize = AppUtils.getScreenSize(this);
			sizePrefs.edit().putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
		} else {
			this.screenSize = new int[2];
			this.screenSize[0] = cachedWidth;
			this.screenSize[1] = cachedHeight;
		}
		this.cancelText.setOnClickListener(this);
		this.publishButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
		this.albumIcon.setOnClickListener(this);
		this.cameraTabButton.setOnClickListener(this);
		this.albumButton.setOnClickListener(this);
		this.friendsLayout.setOnClickListener(this);
		this.lookImage.setOnClickListener(this);
		this.locationLayout.setOnClickListener(this);
		findViewById(R.id.back_to_login).setOnClickListener(this);
		AppUtils.prepareFile(new File(Environment.getExternalStorageDirectory(),
				"/xbl/avatar.jpg"));

		// The mode must be read before the size and layout code below, which branches on it.
		Intent intent = getIntent();
		if (intent != null) {
			publishType = intent.getIntExtra("type", 0);
		}

		// The text size is computed in pixels from the screen width and converted to sp, since
		// setTextSize(float) takes sp.
		int contentSize = AppUtils.calcTextSize(this, this.screenSize[0]);
		contentEdit.setTextSize(AppUtils.pxToSp(this, contentSize));
		// Mode 2 shows a plain white editor with text anchored top left at a 5dp inset, hides the
		// bottom tool bar and limits input to 200 characters.
		if (publishType == 2) {
			editorLayout.setBackgroundColor(getResources().getColor(
					R.color.white_f));
			contentEdit.setMinHeight(0);
			contentEdit.setHint("晒些下班后更精彩的");
			noticeText.setText("通知好友");
			locationMarkText.setVisibility(View.GONE);
			friendsNoticeText.setVisibility(View.VISIBLE);
			titleText.setText("好友圈发言");
			contentEdit.setTextColor(getResources().getColor(R.color.textblack));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = AppUtils.dip2px(this, 5);
			params.topMargin = AppUtils.dip2px(this, 5);
			contentEdit.setLayoutParams(params);
			bottomBar.setVisibility(View.GONE);
			contentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
			InputFilter[] filters = { new CharLimitFilter(200) };
			contentEdit.setFilters(filters);
		} else {
			editorLayout.setBackgroundColor(getResources().getColor(
					R.color.purple_tran));
			contentEdit.setHint("下班时在想什么？下班后想去干什么");
			noticeText.setText("通知好友，告诉Ta你下班啦");
			friendsNoticeText.setVisibility(View.GONE);
			contentEdit.setTypeface(null, Typeface.BOLD);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit
					.getLayoutParams();
			params.width = 10 * contentSize;
			contentEdit.setLayoutParams(params);
			optionLayout.setVisibility(View.GONE);

			// The editor square spans the width minus 20dp, with 10dp margins; for example 1080 px
			// wide at density 3 gives a side of 1020 px and margins of 30 px.
			layoutSide = this.screenSize[0] - AppUtils.dip2px(this, 20);
			params = new RelativeLayout.LayoutParams(layoutSide, layoutSide);
			params.addRule(RelativeLayout.BELOW, R.id.friend_timeline_tip);
			int margin = AppUtils.dip2px(this, 10);
			params.topMargin = margin;
			params.leftMargin = margin;
			params.rightMargin = margin;
			editorLayout.setLayoutParams(params);
			InputFilter[] filters = { new CharLimitFilter(100) };
			contentEdit.setFilters(filters);
		}

		atFriendButton.setOnClickListener(this);
		imageLoader = ((AfterworkApplication) getApplication())
				.getImageLoader();

		this.pendingList = new ArrayList();

		selectedPhoneContacts = new ArrayList();

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// editing becomes true once any text is typed and is never reset in this class.
				// After that, cancel and back ask for confirmation first.
				if (contentEdit.getText().toString().length() >= 1) {
					// publishButton switches to 发布 whenever the text is not empty, undoing the 继续
					// label from the editor tab.
					editing = true;
					publishButton.setText("发布");
				}
			}
		});

		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touching the box makes it focusable again after the back key cleared
				// focusability; returning false lets the normal touch handling continue.
				contentEdit.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		editorLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Tapping anywhere in the editor area moves focus to the text box; the assignment
				// clears suppressClick and also yields the false return value, so the touch is not
				// consumed.
				contentEdit.requestFocus();
				return suppressClick = false;
			}
			
		});
		
		contentEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// MotionEvent.ACTION_DOWN and KeyEvent.ACTION_DOWN are both 0, so this matches the
				// back key press; returning false lets the activity still receive back in
				// onKeyDown.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == MotionEvent.ACTION_DOWN){
					contentEdit.setFocusable(false);
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * Request codes: 16 location, 200 camera capture, 300 single album pick, 23 multi album pick,
	 * 400 crop, 15 friends/contacts, 22 look. A canceled result returns early, so the cases below
	 * may read data without checking it for a cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case 200:
			// Mode 1 sends the photo through the crop screen; other modes attach it directly as a
			// thumbnail.
			if (publishType == 1) {
				startCrop(Uri.fromFile(photoFile));
			} else {

				// A publisher that already exists, for example an ExpFeedBean from a look, is
				// kept, and the photo is added to its attachments.
				if (this.publisher == null)
					this.publisher = new ImageUploader(this);
				if (this.selectedImagePaths == null) {
					this.selectedImagePaths = new ArrayList();
				}
				this.albumIcon.setVisibility(View.GONE);
				this.cameraButton.setVisibility(View.GONE);
				this.imageFlowLayout.setVisibility(View.VISIBLE);
				this.publisher.setSizes(this.screenSize);

				String imagePath = photoFile.getPath();
				this.selectedImagePaths.add(imagePath);
				this.publisher.setAttachments(this.selectedImagePaths);
				addPhoto(imagePath);
			}
			break;
		case 300:
			if (publishType == 1) {

				// In mode 1 the single album picker returns a file path in "photo", which is
				// cropped like a camera capture.
				String filePath = data.getStringExtra("photo");
				Uri path = Uri.fromFile(new File(filePath));
				startCrop(path);
			} else {
				if (this.publisher == null)
					this.publisher = new ImageUploader(this);
				if (this.selectedImagePaths == null) {
					this.selectedImagePaths = new ArrayList();
				}
				this.albumIcon.setVisibility(View.GONE);
				this.cameraButton.setVisibility(View.GONE);
				this.imageFlowLayout.setVisibility(View.VISIBLE);
				this.publisher.setSizes(this.screenSize);
				if (data.getData() == null
						|| data.getDataString().contains("content://media/")) {
					if (data.getData() == null) {
						// This route builds its thumbnail by hand and adds nothing to
						// selectedImagePaths or the publisher's attachments.
						Bitmap bitmap =

						(data.getExtras() == null ? null
								: (Bitmap) data.getExtras().get("data"));
						LayoutInflater inflater = LayoutInflater
								.from(PublishMainActivity1.this);
						ImageView imageView = (ImageView) inflater.inflate(
								R.layout.gridview_item, null);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								screenSize[0] / 4, screenSize[0] / 4));
						ThumbnailUtils.extractThumbnail(
								bitmap, screenSize[0] / 5, screenSize[0] / 5);
						imageView.setImageBitmap(bitmap);
						// When the flow is empty, a camera tile with id 0 is added, and the image
						// id is raised by one to keep 0 for the tile.
						int imageIndex = imageFlowLayout.getChildCount();
						if (imageIndex == 0) {
							ImageView cameraImage = (ImageView) inflater
									.inflate(R.layout.gridview_item, null);
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									screenSize[0] / 4, screenSize[0] / 4));
							imageView.setAdjustViewBounds(true);
							cameraImage
									.setImageBitmap(ThumbnailUtils
											.extractThumbnail(
													BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.a_camera_tab),
													screenSize[0] / 5,
													screenSize[0] / 5));
							cameraImage.setId(0);
							imageFlowLayout.addView(cameraImage);
							cameraImage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											Intent albumIntent = new Intent(
													PublishMainActivity1.this,
													AlbumActivity.class);
											albumIntent.putExtra("list",
													selectedImagePaths);
											startActivityForResult(albumIntent, 23);
										}
									});
							imageIndex++;
						}
						imageView.setId(imageIndex);
						// Inserting at index 0 keeps the camera tile as the last child.
						imageFlowLayout.addView(imageView, 0);
						imageView
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										imageFlowLayout.removeView(view);
										String key = "-1";
										if(selectedImagePaths.contains(key)){
											selectedImagePaths.remove(key);
										}

										if (selectedImagePaths.size() < 7) {
											imageFlowLayout
													.findViewWithTag("0")
													.setVisibility(View.VISIBLE);
										}
										if (selectedImagePaths.size() == 0) {
											publisher.setAttachments(null);
										} else {
											publisher.setAttachments(selectedImagePaths);
										}
										if (imageFlowLayout
												.getChildCount() == 0) {
											albumIcon
													.setVisibility(View.VISIBLE);
										}
									}
								});
					} else {
						// The first row's DATA column gives the file path; if the cursor has no
						// rows, a null path is added.
						Cursor cursor = getContentResolver().query(
								data.getData(), null, null, null, null);
						String pathString = null;
						if (cursor.moveToFirst()) {
							int idColumn = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							pathString = cursor.getString(idColumn);
						}
						selectedImagePaths.add(pathString);
						this.publisher.setAttachments(selectedImagePaths);
						addPhoto(pathString);
						cursor.close();
					}
				} else {
					// Below API 19 the URI path is used as the file path; newer versions resolve
					// it through AppUtils.getPathFromUri.
					if (Build.VERSION.SDK_INT < 19) {
						String selectedImagePath = data.getData()
								.getPath();
						selectedImagePaths.add(selectedImagePath);
						this.publisher.setAttachments(selectedImagePaths);
						addPhoto(data.getData().getPath());
					} else {
						String imagePath = AppUtils.getPathFromUri(this,
								data.getData());
						selectedImagePaths.add(imagePath);
						this.publisher.setAttachments(selectedImagePaths);
						addPhoto(imagePath);
					}
				}
			}
			break;
		case 23:
			if (publisher == null)
				publisher = new ImageUploader(this);
			if (selectedImagePaths == null) {
				selectedImagePaths = new ArrayList();
			}
			albumIcon.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			this.imageFlowLayout.setVisibility(View.VISIBLE);
			// The returned list is the picker's full selection, so it replaces the shown set
			// rather than adding to it.
			ArrayList selectedImageList = data
					.getStringArrayListExtra("list");
			publisher.setSizes(this.screenSize);
			// New paths are shown and appended, then paths no longer selected are removed; with
			// [a, b] shown and [b, c] returned, c is added and a removed, leaving [b, c].
			for (String imagePath : (List<String>) selectedImageList) {
				if (!selectedImagePaths.contains(imagePath)) {
					this.addPhoto(imagePath);
					selectedImagePaths.add(imagePath);
				}
			}
			// An explicit Iterator is used so entries can be removed while iterating without a
			// ConcurrentModificationException.
			Iterator iter = selectedImagePaths.iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (!selectedImageList.contains(key)) {
					View view = imageFlowLayout.findViewWithTag(key);
					imageFlowLayout.removeView(view);
					iter.remove();
				}
			}

			publisher.setAttachments(selectedImagePaths);
			break;
		case 400:
			if (data != null) {
				// Mode 0 hands the crop result straight back to its caller and closes; mode 1
				// turns temp.jpg into an ImgFeedBean and uses the image as the editor background.
				if (publishType == 0) {
					setResult(resultCode, data);
					finish();
				} else if (publishType == 1) {
					String path = new File(
							Environment.getExternalStorageDirectory(),
							"temp.jpg").getPath();
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					// If temp.jpg cannot be decoded the result is ignored and the screen stays as
					// it was.
					if (bitmap == null)
						break;
					Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap);

					this.publisher = new ImgFeedBean(this, scaledBitmap);

					this.lookGifView.setImageResource(Color.argb(0, 255, 255,
							255));
					contentEdit.setMinHeight(AppUtils.dip2px(this, 200));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						editorLayout.setBackgroundDrawable(new BitmapDrawable(
								getResources(), scaledBitmap));
					} else {
						editorLayout.setBackgroundDrawable(new BitmapDrawable(
								getResources(), scaledBitmap));
					}
					// An alpha of 51 out of 255 lays about 20 percent black over the photo, with
					// white text on top.
					this.overlayImage.setBackgroundColor(Color.argb(51, 0, 0, 0));
					this.overlayImage.setVisibility(View.VISIBLE);
					this.contentEdit.setTextColor(getResources().getColor(
							R.color.white_f));
				}
			}
			break;
		case 16:
			// Choosing 不显示位置 in the picker brings back the 标记位置 label and its hint instead of a
			// place name.
			locationName = data.getStringExtra("name");
			latitude = data.getDoubleExtra("lat", 0);
			longitude = data.getDoubleExtra("lng", 0);
			if (!"不显示位置".equals(locationName)) {
				locationText.setText(locationName);
				locationMarkText.setVisibility(View.GONE);
			} else {
				locationText.setText("标记位置");
				locationMarkText.setVisibility(View.VISIBLE);
			}
			break;
		case 15:
			selectedContacts = (HashMap) data
					.getSerializableExtra("contacts");
			selectedFriends = (HashMap) data
					.getSerializableExtra("friends");
			// The latest selection is merged into the accumulated maps; the avatar bar is only
			// shown when at least one friend or contact is selected.
			if (selectedContacts != null)
				contactMap.putAll(selectedContacts);
			if (selectedFriends != null)
				friendMap.putAll(selectedFriends);
			if ((contactMap != null && contactMap.size() > 0)
					|| (friendMap != null && friendMap.size() > 0)) {
				friendsLayout.setVisibility(View.GONE);
				friendsScrollView.setVisibility(View.VISIBLE);
				this.showSelectedContacts();
			}
			break;
		case 22:
			int look = data.getIntExtra("look", 0);
			lookPosition = data.getIntExtra("look_pos", 0);
			// A look id of 0 means nothing was picked; otherwise the publisher becomes an
			// ExpFeedBean and place is the one-based position, so position 0 is sent as "1".
			if (look != 0) {
				contentEdit.setTextColor(getResources().getColor(
						R.color.textblack));
				publisher = new ExpFeedBean(this);
				lookGifView.setVisibility(View.VISIBLE);
				lookGifView.setImageResource(look);
				editorLayout.setBackgroundResource(R.color.purple_tran);
				overlayImage.setVisibility(View.GONE);
				publisher.setPlace((lookPosition + 1) + "");
			}
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KEYCODE_BACK. Once text is typed, back opens the discard dialog and is
		// consumed. Type 1 reports result 18 to its caller before closing.
		if (keyCode == 4) {
			if (this.editing) {
				AlertBuilder builder = DialogHelper
						.createBuilder(this,
								getSupportFragmentManager())
						.setMessage("放弃此次编辑？").setPositiveButton("确定")
						.setNegativeButton("取消")
						.setRequestCode(42).setTag("giveup");
				builder.show();
				setTheme(R.style.dialog_custom);
				return true;
			}
			if (publishType == 1) {
				setResult(18);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPullChanged(int position) {
		// Position 0 runs the same permission probe and camera capture as the camera click; any
		// other position opens the multi album picker.
		if (position == 0) {
			Camera camera = AppUtils.openCamera();
			if (camera == null) {
				AlertBuilder builder = DialogHelper
						.createBuilder(this,
								getSupportFragmentManager())
						.setTitle("温馨提示").setMessage("下班啦没有访问摄像头的权限")
						.setPositiveButton("确定")
						.setNegativeButton("取消").setTag("camera");
				builder.show();
				setTheme(R.style.dialog_custom);
				return;
			}
			camera.release();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (AppUtils.hasSdcard()) {
				photoFile = new File(Environment
						.getExternalStorageDirectory(),
						"/xbl/avatar.jpg" + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(intent, 200);
			}
		} else {
			Intent albumIntent = new Intent(PublishMainActivity1.this,
					AlbumActivity.class);
			albumIntent.putExtra("list", this.selectedImagePaths);
			startActivityForResult(albumIntent, 23);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	@Override
	public void onPullEnd() {
	}

	@Override
	public void onUploadResult(int requestCode, Object object) {
		// The overlay is hidden whether the upload succeeded or not.
		if (loadingLayout.isShown()) {
			loadingAnimation.stop();
			loadingLayout.setVisibility(View.GONE);
		}
		// A null result counts as failure: a toast appears and the inputs disabled at publish time
		// are enabled again so the user can retry.
		if (object == null) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
			setInputEnabled(false);
		} else {
			// Request codes 15 to 17 store the current time under "afterwork" in the user
			// preferences and broadcast "com.zennotor.publish.bmsg"; codes 23 and 24 send the same
			// broadcast without the timestamp.
			if (requestCode >= 15 && requestCode <= 17) {
				getSharedPreferences("pre_user_info", Context.MODE_PRIVATE)
						.edit().putLong("afterwork", System.currentTimeMillis())
						.commit();
				sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
			}
			// In mode 1 a successful upload also opens PublishShareActivity before this screen
			// closes.
			if (this.publishType == 1) {
				Intent intent = new Intent(this, PublishShareActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			if (requestCode == 23 || requestCode == 24) {
				sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
			}
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	/**
	 * Every path in the list must tag a child of imageFlowLayout; findViewWithTag returns null
	 * otherwise and setEnabled would throw.
	 */
	public final void disableSelectedViews(List list) {
		for (String path : (List<String>) list) {
			imageFlowLayout.findViewWithTag(path).setEnabled(false);
		}
	}

	/**
	 * Shows the loading overlay and disables input until the AsyncImageLoader reports onFinish;
	 * the view is a quarter of the screen width and the image is loaded at a fifth, for example
	 * 270 and 216 px on a 1080 px screen.
	 */
	private void addPhoto(String path) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		loadingText.setText("正在解析图片");
		this.setInputEnabled(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		ImageView imageView = (ImageView) inflater.inflate(
				R.layout.gridview_item, null);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				screenSize[0] / 4, screenSize[0] / 4));
		AsyncImageLoader loader = new AsyncImageLoader(this, imageView,
				screenSize[0] / 5);
		loader.load(DownloadType.IMAGE, new String[] { path });
		loader.setCallback(new ProgressListener() {

			@Override
			public void onFinish() {
				loadingAnimation.stop();
				loadingLayout.setVisibility(View.GONE);
				setInputEnabled(false);
			}
		});

		// The camera tile tagged "0" is added only when the flow is empty; it is appended last and
		// images go in at index 0, so it stays at the end.
		int count = this.imageFlowLayout.getChildCount();
		if (count == 0) {
			ImageView cameraImage = (ImageView) inflater.inflate(
					R.layout.gridview_item, null);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					screenSize[0] / 4, screenSize[0] / 4));
			imageView.setAdjustViewBounds(true);

			Bitmap cameraBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.a_camera_tab);
			Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(cameraBitmap,
					screenSize[0] / 5, screenSize[0] / 5);
			// The full-size resource bitmap is recycled once its thumbnail exists, since only the
			// thumbnail is displayed.
			cameraBitmap.recycle();
			cameraImage.setImageBitmap(thumbBitmap);
			cameraImage.setTag("0");
			count += 1;
			imageFlowLayout.addView(cameraImage);
			cameraImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent albumIntent = new Intent(PublishMainActivity1.this,
							AlbumActivity.class);
					albumIntent.putExtra("list", selectedImagePaths);
					startActivityForResult(albumIntent, 23);
				}
			});
		}
		this.imageFlowLayout.addView(imageView, 0);
		// The path tag links this view to its entry in selectedImagePaths, and request 23,
		// disableSelectedViews and the click handler below look views up by it.
		imageView.setTag(path);

		this.imageIndexMap.put(count, path);
		// Seven children means six images plus the camera tile, so the tile is hidden and no more
		// images can be added from it.
		if (this.imageFlowLayout.getChildCount() >= 7) {
			this.imageFlowLayout.findViewWithTag("0").setVisibility(View.GONE);
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping a thumbnail removes both the view and its path; below seven paths the
				// camera tile is shown again, and an empty list clears the publisher's
				// attachments.
				imageFlowLayout.removeView(view);
				String tag = (String) view.getTag();
				if(selectedImagePaths.contains(tag)){
					selectedImagePaths.remove(tag);
				}
				if (selectedImagePaths.size() < 7) {
					imageFlowLayout.findViewWithTag("0").setVisibility(
							View.VISIBLE);
				}
				if (selectedImagePaths.size() == 0) {
					publisher.setAttachments(null);
				} else {
					publisher.setAttachments(selectedImagePaths);
				}
				if (bottomBar.getChildCount() == 0)
					albumIcon.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The flag is inverted: true disables every listed control and every thumbnail, false enables
	 * them again.
	 */
	void setInputEnabled(boolean value) {
		contentEdit.setEnabled(!value);
		cancelText.setEnabled(!value);
		publishButton.setEnabled(!value);
		albumIcon.setEnabled(!value);
		albumButton.setEnabled(!value);
		cameraButton.setEnabled(!value);
		cameraTabButton.setEnabled(!value);
		lookImage.setEnabled(!value);
		locationLayout.setEnabled(!value);
		friendsLayout.setEnabled(!value);
		editorLayout.setEnabled(!value);
		int count = imageFlowLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			imageFlowLayout.getChildAt(i).setEnabled(!value);
		}
	}

	/**
	 * Returns null when no friend result has been received or all were removed. Otherwise it
	 * returns the getUid() values of the selected friends, comma-joined.
	 */
	private String joinFriendIds() {
		if (selectedFriends == null || selectedFriends.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		String key;
		PersonalInfoBean friend;

		Iterator<?> iter1 = selectedFriends.keySet().iterator();
		while (iter1.hasNext()) {
			key = (String) iter1.next();
			friend = (PersonalInfoBean) selectedFriends.get(key);
			// Entries come out in HashMap order; uids 7 and 9 give "7,9," and the last comma is
			// cut off in the return below, giving "7,9".
			builder.append(friend.getUid()).append(",");
		}
		builder.substring(0, builder.length() - 1);
		return builder.substring(0, builder.length() - 1);
	}

	/**
	 * Adds one round avatar item per selected friend and contact to contactsContainer; items are
	 * an eighth of the screen width with a left margin of a fortieth, for example 135 and 27 px on
	 * a 1080 px screen.
	 */
	private void showSelectedContacts() {
		LayoutInflater inflater = LayoutInflater.from(this);
		if (selectedFriends != null) {

			Iterator<?> iter1 = selectedFriends.keySet().iterator();
			while(iter1.hasNext())  {
				final String key = (String) iter1.next();
				final View itemView = (View) inflater.inflate(
						R.layout.contact_list_item, null);
				final CircleImageView icon = (CircleImageView) itemView
						.findViewById(R.id.remove_icon);
				CircleImageView pic = (CircleImageView) itemView
						.findViewById(R.id.contact_pic);
				PersonalInfoBean friend = (PersonalInfoBean) selectedFriends
						.get(key);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						screenSize[0] / 8, screenSize[0] / 8);
				params.bottomMargin = AppUtils.dip2px(this, 5);
				params.leftMargin = screenSize[0] / 40;
				params.topMargin = AppUtils.dip2px(this, 5);
				itemView.setLayoutParams(params);
				imageLoader.displayImage(friend.getAvatarUrl(), pic,
						AppUtils.getDisplayOptions());
				pic.setBorderWidth(AppUtils.dip2px(this, 2));
				pic.setBackgroundResource(R.drawable.head_bg);
				contactsContainer.addView(itemView);

				// Tapping a friend's picture reveals the remove icon; for contacts the name is
				// tapped instead.
				pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						icon.setVisibility(View.VISIBLE);
					}
				});

				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Removal edits selectedFriends only, so friendMap, which is sent back to
						// the picker, keeps the entry; when no friend or contact is left, the
						// add-friends row is shown again.
						contactsContainer.removeView(itemView);
						selectedFriends.remove(key);
						if (selectedContacts.size() == 0
								&& selectedFriends.size() == 0) {
							friendsLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
		if (selectedContacts != null) {
			Iterator<?> iter1 = selectedContacts.keySet().iterator();
			while(iter1.hasNext()) {
				final String key = (String) iter1.next();
				final View itemView = (View) inflater.inflate(
						R.layout.contact_list_item, null);
				final CircleImageView icon = (CircleImageView) itemView
						.findViewById(R.id.remove_icon);
				CircleImageView pic = (CircleImageView) itemView
						.findViewById(R.id.contact_pic);
				TextView contactName = (TextView) itemView
						.findViewById(R.id.contact_name);
				PhoneContactsBean contact = (PhoneContactsBean) selectedContacts
						.get(key);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						screenSize[0] / 8, screenSize[0] / 8);
				params.bottomMargin = AppUtils.dip2px(this, 5);
				params.leftMargin = screenSize[0] / 40;
				params.topMargin = AppUtils.dip2px(this, 5);
				itemView.setLayoutParams(params);
				imageLoader.displayImage("", pic, AppUtils.getDisplayOptions());
				pic.setBorderWidth(2);
				pic.setBackgroundResource(R.drawable.head_bg);
				contactName.setText(contact.getName());
				contactsContainer.addView(itemView);

				icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						contactsContainer.removeView(itemView);
						selectedContacts.remove(key);

						if (selectedContacts.size() == 0
								&& selectedFriends.size() == 0) {
							friendsLayout.setVisibility(View.VISIBLE);
						}
					}
				});

				contactName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						icon.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	@Override
	public void onPositionChanged(int position) {
		// Any reported position closes the screen, with result 18 in mode 1.
		if (publishType == 1) {
			setResult(18);
		}
		finish();
	}

	@Override
	public void onPositionRemoved(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The focus is taken before the event is dispatched, so a touch that moves focus elsewhere
		// is still judged against the text box that was focused when it began.
		View focusedView = getCurrentFocus();
		boolean handled = super.dispatchTouchEvent(ev);
		if (focusedView instanceof EditText) {
			View parent = (View) getCurrentFocus().getParent();
			int screenCoords[] = new int[2];
			parent.getLocationOnScreen(screenCoords);
			// Converts raw screen coordinates into the coordinate space of the parent's own
			// parent, so they can be compared with parent's left, top, right and bottom.
			float x = ev.getRawX() + parent.getLeft() - screenCoords[0];
			float y = ev.getRawY() + parent.getTop() - screenCoords[1];

			// Only the finger lift counts, and only outside the focused view's parent; the
			// keyboard is then hidden and the button shows 发布.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < parent.getLeft() || x >= parent.getRight() || y < parent.getTop() || y > parent
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// hideSoftInputFromWindow returns true only if a keyboard was actually hidden, so
				// the next click is swallowed only when the touch really closed one.
				suppressClick = imm.hideSoftInputFromWindow(getWindow()
						.getCurrentFocus().getWindowToken(), 0);
				publishButton.setText("发布");
			}
		}
		return handled;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the capture target needs saving; it lets request 200 find the photo if the activity
		// is recreated while the camera is open.
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getPath());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The slide animation is applied every time the screen pauses, including when it starts a
		// child activity.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
