/*
 * Runs the compose screen for a new post; the int extra "type" picks its mode, styles the editor
 * and decides which FeedBaseBean subclass sends the post. Taps in onClick and onPullChanged start
 * picker activities for location, look, friends, gallery, camera and crop, each under its own
 * request code. onActivityResult merges what they return into shared state: friendsMap and
 * contactsMap, the location fields, imagePaths and the publisher object. Publishing copies that
 * state into publisher and calls submit(). The ResultCallback2 method onUploadResult then either
 * re-enables the controls on failure or broadcasts and finishes on success.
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
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.bean.BTxtFeedBean;
import com.zennotor.wolonge.bean.ExpFeedBean;
import com.zennotor.wolonge.bean.FeedBaseBean;
import com.zennotor.wolonge.bean.ImageUploader;
import com.zennotor.wolonge.bean.ImgFeedBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.TxtFeedBean;
import com.zennotor.wolonge.input.CharLimitFilter;
import com.zennotor.wolonge.fragment.ConfirmDialogFragment;
import com.zennotor.wolonge.fragment.TitledDialogFragment;
import com.zennotor.wolonge.Util.AppUtils;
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
 * 发表主界面
 */
public class PublishMainActivity extends FragmentActivity implements
		View.OnClickListener, ZoomListener, ResultCallback2 {
	/**
	 * Receives one inflated avatar item per selected friend and contact; showSelectedUsers clears
	 * it and rebuilds it.
	 */
	LinearLayout selectedAvatarLayout;
	EditText contentEdit;
	TextView publishButton, discardButton;
	ImageView cameraButton, albumButton;
	private ImageView cameraIcon, albumIcon, friendsButton;
	private LinearLayout bottomBar;
	private ImageView backgroundShade, lookButton;
	private RelativeLayout editorLayout;
	private RelativeLayout locationEntry,friendsEntry;
	private LinearLayout optionsLayout;
	LinearLayout loadingLayout;
	private GifImageView lookImage;
	private ImageView loadingIcon;
	private TextView locationText, locationHint, titleText, titleHint,
			friendsNotice,loadingText;
	/**
	 * Both are rewritten on each publish; friendIds becomes null when no friend is selected, and
	 * contactInfo is rebuilt only in mode 1, so mode 2 sends whatever it last held.
	 */
	private String friendIds = "",contactInfo="";
	FlowLayout imageContainer;// 图片容器
	private HorizontalScrollView friendsScroll;
	/**
	 * sizePrefs caches the screen size under "width" and "height", so only a launch that finds no
	 * cached value has to measure the screen.
	 */
	private SharedPreferences sizePrefs, settingsPrefs;
	/**
	 * Set only in the non-2 branch of onCreate, where it is the side length of the square editor.
	 */
	private int contentWidth, screenWidth, screenHeight;
	private ImageLoader imageLoader;

	/**
	 * Raw list of file paths. It is created on the first image picked outside mode 1 and passed to
	 * publisher.setAttachments again after each addition.
	 */
	List imagePaths;
	private File photoFile;// 拍照之后图片存放的文件对象
	/**
	 * Filled from the location picker (request 16); a latitude or longitude of exactly 0 counts as
	 * unset when publishing.
	 */
	private String locationName;
	private double latitude;
	private double longitude;
	private int publishType;// 1为心情，2为好友动态
	private int lookPosition;// 选中表情的位置
	/**
	 * Index 0 is width and index 1 is height in pixels; thumbnails, avatar items and the square
	 * editor are all sized from index 0.
	 */
	int[] screenSize;// 存放获取的宽度和高度
	/**
	 * phoneContacts is replaced at publish time by a list of contactsMap's values.
	 */
	private ArrayList friendsList, phoneContacts;
	// 哈希表存放选择的item，以id来区分
	HashMap<String, PersonalInfoBean> selectedFriends;
	HashMap<String, PhoneContactsBean> selectedContacts;
	// hasDraft is true while the editor is empty (ContentWatcher keeps it), so leaving asks no
	// confirmation; the editor starts empty.
	boolean keyboardHidden,hasDraft = true;
	/**
	 * The single object that receives the post fields and submit(). A look pick and a crop each
	 * create a new one, replacing the old; an image pick or the publish button creates one only if
	 * none exists yet.
	 */
	FeedBaseBean publisher;

	/**
	 * The loading icon's background; it is started whenever loadingLayout is shown and stopped in
	 * onUploadResult.
	 */
	AnimationDrawable loadingAnimation;
	// Map的key是imageId，value是imagePath
	Map pathsById = new HashMap();
	// 用来存放已选择的联系人和好友
	HashMap contactsMap, friendsMap;

	// 裁剪后的图片存放在SD卡根目录的temp.jpg
	private static final String tempImageUri = "file://"
			+ Environment.getExternalStorageDirectory() + "/temp.jpg";
	/**
	 * Output target handed to the crop activity; case 400 later reads the same temp.jpg back from
	 * external storage by path.
	 */
	Uri tempUri = Uri.parse(tempImageUri);

	String[] queryColumns = { MediaStore.Images.Media.DATA };

	/**
	 * Binds the views, resolves the screen size and then styles the editor by mode; the size must
	 * be known first because text size, editor width and margins are all derived from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);

		backgroundShade = (ImageView) findViewById(R.id.background_shade_iv);
		lookButton = (ImageView) findViewById(R.id.look_btn);
		editorLayout = (RelativeLayout) findViewById(R.id.shuoshuo_editor_rlt);
		locationEntry = (RelativeLayout) findViewById(R.id.publish_location_rlt);
		locationText = (TextView) findViewById(R.id.publish_location_tv);
		titleText = (TextView) findViewById(R.id.main_title_tv);
		titleHint = (TextView) findViewById(R.id.mode_hint_tv);
		friendsNotice = (TextView) findViewById(R.id.friends_notice_tv);
		locationHint = (TextView) findViewById(R.id.location_hint_tv);
		selectedAvatarLayout = (LinearLayout) findViewById(R.id.avatar_layout_llt);
		optionsLayout = (LinearLayout) findViewById(R.id.keyboard_layout_llt);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_hint_llt);
		loadingIcon = (ImageView) findViewById(R.id.loading_animation_iconiv);
		// The cast requires the layout to give loadingIcon an AnimationDrawable background; any
		// other drawable throws ClassCastException here.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		bottomBar = (LinearLayout) findViewById(R.id.share_bottom_bar_llt);
		imageContainer = (FlowLayout) findViewById(R.id.image_layout_fll);
		discardButton = (TextView) findViewById(R.id.discard_btn);
		publishButton = (TextView) findViewById(R.id.publish_btn);
		loadingText = (TextView) findViewById(R.id.loading_texttv);
		contentEdit = (EditText) findViewById(R.id.input_content_et);
		cameraButton = (ImageView) findViewById(R.id.camera_btn);
		albumButton = (ImageView) findViewById(R.id.album_btn);
		cameraIcon = (ImageView) findViewById(R.id.camera_pic_btn);
		albumIcon = (ImageView) findViewById(R.id.album_pic_btn);
		lookImage = (GifImageView) findViewById(R.id.shuoshuo_look_iv);
		friendsButton = (ImageView) findViewById(R.id.friends_img_btn);
		friendsEntry = (RelativeLayout) findViewById(R.id.select_friends_rlt);
		friendsScroll = (HorizontalScrollView) findViewById(R.id.friends_avatars_sv);

		contactsMap = new HashMap();
		friendsMap = new HashMap();

		sizePrefs = getSharedPreferences("widthandheight", 0);
		settingsPrefs = getSharedPreferences("pre_settings", 0);

		screenWidth = sizePrefs.getInt("width", 0);
		screenHeight = sizePrefs.getInt("height", 0);

		// A 0 in either cached value means nothing was stored yet, so the screen is measured and
		// both values are saved with commit(), which writes synchronously.
		if (screenWidth == 0 || screenHeight == 0) {
			screenSize = AppUtils.getScreenSize(this);
			screenWidth = screenSize[0];
			screenHeight = screenSize[1];
			sizePrefs.edit().putInt("width", screenSize[0])
					.putInt("height", screenSize[1]).commit();
		} else {
			screenSize = new int[2];
			screenSize[0] = screenWidth;
			screenSize[1] = screenHeight;

		}

		discardButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		albumIcon.setOnClickListener(this);
		friendsEntry.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		locationEntry.setOnClickListener(this);
		findViewById(R.id.back_rlt).setOnClickListener(this);
		/**
		 * 创建一个目录，给个临时图片的名字 我们就是保存在这个目录下面
		 */
		File file = new File(Environment.getExternalStorageDirectory(),
				"/xbl/avatar.jpg");
		// The camera photos named later in onClick and onPullChanged are placed in this same xbl
		// directory.
		AppUtils.prepareFile(file);

		// 获取从主页面传过来的动态类型的值
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, publishType stays 0; onCreate then takes the non-2 styling
			// branch, and crop result 400 simply hands its data back to the caller.
			publishType = intent.getIntExtra("type", 0);
		}

		// contentSize is a pixel size derived from the screen width; it is converted to sp for the
		// text, and in the non-2 branch the editor is made ten characters (contentSize * 10) wide.
		int contentSize = AppUtils.calcTextSize(this, screenWidth);
		contentEdit.setTextSize(AppUtils.pxToSp(this, contentSize));
		// Mode 2 gets a left/top-aligned editor with no minimum height, a 200-character limit and
		// no bottom bar. Other modes get a square editor limited to 100 characters, with the
		// option row hidden.
		if (publishType == 2) {
			// 隐藏及设置发表好友动态的样式
			editorLayout.setBackgroundColor(getResources().getColor(
					R.color.content_b_background));
			contentEdit.setMinHeight(0);
			contentEdit.setHint("晒些下班后更精彩的");
			friendsNotice.setText("通知好友");
			locationHint.setVisibility(View.GONE);
			titleHint.setVisibility(View.VISIBLE);
			titleText.setText("好友圈发言");
			contentEdit.setTextColor(getResources().getColor(
					R.color.default_black));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = AppUtils.dip2px(this, 5.0F);
			params.topMargin = AppUtils.dip2px(this, 5.0F);
			contentEdit.setLayoutParams(params);
			bottomBar.setVisibility(View.GONE);
			contentEdit.setGravity(Gravity.LEFT | Gravity.TOP);
			InputFilter[] filters = { new CharLimitFilter(200) };
			contentEdit.setFilters(filters);
		} else {
			editorLayout.setBackgroundColor(getResources().getColor(
					R.color.content_p_background));
			contentEdit.setHint("下班时在想什么？下班后想去干什么");
			friendsNotice.setText("通知好友，告诉Ta你下班啦");
			titleHint.setVisibility(View.GONE);
			contentEdit.setTypeface(null, Typeface.BOLD);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentEdit
					.getLayoutParams();
			params.width = contentSize * 10;
			contentEdit.setLayoutParams(params);
			optionsLayout.setVisibility(View.GONE);
			// Screen width minus the 10dp left and right margins set below, so the square fills
			// the row; with 1080 px and dip2px(20) = 60, the editor is 1020 × 1020 px.
			contentWidth = screenSize[0] - AppUtils.dip2px(this, 20.0F);
			RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
					contentWidth, contentWidth);
			bgParams.addRule(RelativeLayout.BELOW, R.id.mode_hint_tv);
			int margin = AppUtils.dip2px(this, 10.0F);
			bgParams.topMargin = margin;
			bgParams.leftMargin = margin;
			bgParams.rightMargin = margin;
			editorLayout.setLayoutParams(bgParams);
			InputFilter[] filters = { new CharLimitFilter(100) };
			contentEdit.setFilters(filters);
		}
		friendsButton.setOnClickListener(this);
		imageLoader = ((AfterworkApplication) getApplication())
				.getImageLoader();
		friendsList = new ArrayList();
		phoneContacts = new ArrayList();
		// Each listener is a separate class handed this activity; per the hasDraft field comment,
		// ContentWatcher keeps hasDraft current as the text changes.
		contentEdit.addTextChangedListener(new ContentWatcher(this));
		contentEdit.setOnTouchListener(new EditTouchListener(this));
		editorLayout.setOnTouchListener(new EditorTouchListener2(this));
		contentEdit.setOnKeyListener(new EditKeyListener(this));
	}

	// 裁剪图片，作为心情的大背景图片
	private void cropImage(Uri uri) {
		// Asks the system crop action for a 1:1, 680 × 680 JPEG written to tempUri instead of
		// returned in the intent; the result arrives as request 400.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 长宽比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 680);// 截屏的分辨率
		intent.putExtra("outputY", 680);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);// No face detection
		intent.putExtra("output", tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 

        startActivityForResult(intent, 400);
	}

	// 添加一张图片缩略图到图片容器中
	private void addImageView(String path) {
		// Shows the loading overlay and disables every control; passing true to setInputsEnabled
		// disables. ImageDecodeTask then fills the new thumbnail asynchronously.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		loadingText.setText("正在解析图片");
		setInputsEnabled(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		ImageView imageView = (ImageView) inflater.inflate(
				R.layout.thumnail_view, null);
		// Each thumbnail is a square a quarter of the screen wide, e.g. 270 px on a 1080 px
		// screen.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4,
				screenSize[0] / 4));
		new ImageDecodeTask(this, imageView, path).execute();

		/**
		 * 以当前子视图的数量作为图片的id，加号的id为0
		 */
		int imageId = imageContainer.getChildCount();
		// An empty container means this is the first image, so the "+" tile is created first with
		// id 0 and appended, and the new image takes id 1.
		if (imageId == 0) {
			ImageView add = (ImageView) inflater.inflate(
					R.layout.thumnail_view, null);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4,
					screenSize[0] / 4));
			imageView.setAdjustViewBounds(true);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.add_img_icon);
			// The "+" icon is shrunk to a fifth of the screen width; the full decoded resource is
			// recycled once the thumbnail exists.
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
					screenSize[0] / 5, screenSize[0] / 5);
			bitmap.recycle();
			add.setImageBitmap(thumbnail);
			add.setId(0);
			imageId++;

			imageContainer.addView(add);
			add.setOnClickListener(new AddImageClickListener(this));
		}
		/**
		 * 此时在添加图片的时候，放到集合最前端
		 */
		imageView.setId(imageId);
		imageContainer.addView(imageView, 0);
		pathsById.put(imageId, path);
		// Seven children means six images plus the "+" tile, so the tile is hidden and no more
		// images can be added from it.
		if (imageContainer.getChildCount() >= 7) {
			imageContainer.findViewById(0).setVisibility(View.GONE);
		}
		// The ids set above are what pathsById is keyed by, which lets a thumbnail's listener find
		// its path.
		imageView.setOnClickListener(new ImageClickListener(this, imageView));
	}

	// 用来设置输入框的可否点击
	void setInputsEnabled(boolean enabled) {
		// The flag is inverted: true disables every control and false enables them. The loop below
		// applies the same state to each child of imageContainer, including the "+" tile.
		contentEdit.setEnabled(!enabled);
		discardButton.setEnabled(!enabled);
		publishButton.setEnabled(!enabled);
		albumButton.setEnabled(!enabled);
		albumIcon.setEnabled(!enabled);
		cameraButton.setEnabled(!enabled);
		cameraIcon.setEnabled(!enabled);
		lookButton.setEnabled(!enabled);
		locationEntry.setEnabled(!enabled);
		friendsEntry.setEnabled(!enabled);
		// 循环遍历，将父布局中的子布局都设置这属性
		int count = imageContainer.getChildCount();
		for (int i=0 ; i < count ; i++) {
			View child = imageContainer.getChildAt(i);
			child.setEnabled(!enabled);
		}
	}

	// 以逗号拼接已选好友: every pick still shown, i.e. friendsMap (selectedFriends holds only the
	// latest picker result; FriendRemoveListener removes from friendsMap)
	private String buildFriendIds() {
		// Joins the uid of each friend with commas and cuts the trailing one, e.g. uids 7 and 9
		// give "7,9," and then "7,9". Order follows HashMap iteration, not pick order, and an
		// empty map yields null.
		String mFriends = null;
		if (friendsMap.isEmpty()) {  
			mFriends = null;
		} else {  
			StringBuilder mSB = new StringBuilder();
			Iterator<String> iter = friendsMap.keySet().iterator();
			while (iter.hasNext()) {
				mSB.append(((PersonalInfoBean) friendsMap.get(iter.next())).getUid());
				mSB.append(",");
			}
			mSB.substring(0, mSB.length() - 1);
			mFriends = mSB.substring(0, mSB.length() - 1);
		}
		return mFriends;
	}

	/**
	 * Rebuilds the avatar strip from scratch out of both maps. Each item is a square one eighth of
	 * the screen wide with a left margin of a fortieth, e.g. 135 px and 27 px on a 1080 px screen.
	 * Each removal listener gets its item view and map key so it can drop both.
	 */
	private void showSelectedUsers() {
		LayoutInflater inflater = LayoutInflater.from(this);
		selectedAvatarLayout.removeAllViews();

		if (friendsMap != null) {
			Iterator<String> iterator = friendsMap.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				View view = inflater.inflate(R.layout.selected_avatar_item,
						null);
				CircleImageView foreground = (CircleImageView) view
						.findViewById(R.id.avatar_remove_fgiv);
				CircleImageView background = (CircleImageView) view
						.findViewById(R.id.avatar_civ);
				PersonalInfoBean user = (PersonalInfoBean) friendsMap
						.get(key);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						screenSize[0] / 8, screenSize[0] / 8);
				layoutParams
						.setMargins(screenSize[0] / 40, AppUtils
								.dip2px(this, 5.0F), 0, AppUtils
								.dip2px(this, 5.0F));
				view.setLayoutParams(layoutParams);
				imageLoader.displayImage(user.getAvatarUrl(), background,
						AppUtils.getAvatarOptions());
				background.setBorderWidth(AppUtils.dip2px(this, 2.0F));
				background
						.setBackgroundResource(R.drawable.avatar_shape_personal);
				selectedAvatarLayout.addView(view);
				// Tapping the avatar and tapping the overlaid remove image are handled by separate
				// listener classes, both given this activity.
				background.setOnClickListener(new FriendAvatarListener(this,
						foreground));
				foreground.setOnClickListener(new FriendRemoveListener(this,
						view, key));
			}
		}

		// 给选中的联系人头像设置监听器
		if (contactsMap != null) {
			Iterator<String> iterator = contactsMap.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				View view = inflater.inflate(R.layout.selected_avatar_item,
						null);
				CircleImageView foreground = (CircleImageView) view.findViewById(R.id.avatar_remove_fgiv);
				CircleImageView background = (CircleImageView) view.findViewById(R.id.avatar_civ);
				TextView name = (TextView) view.findViewById(R.id.avatar_label_tv);
				PhoneContactsBean contact = (PhoneContactsBean) contactsMap.get(key);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						screenSize[0] / 8, screenSize[0] / 8);
				layoutParams.setMargins(screenSize[0] / 40, AppUtils.dip2px(this, 5.0F), 0, AppUtils.dip2px(this, 5.0F));
				view.setLayoutParams(layoutParams);
				imageLoader.displayImage("", background, AppUtils.getAvatarOptions());
				background.setBorderWidth(2);
				background.setBackgroundResource(R.drawable.avatar_shape_personal);
				name.setText(contact.getName());
				selectedAvatarLayout.addView(view);
				foreground.setOnClickListener(new ContactRemoveListener(this, view, key));
				// Contacts carry a name label, and tapping it is routed to the remove overlay
				// through ContactLabelListener.
				name.setOnClickListener(new ContactLabelListener(this, foreground));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();// 获得当前获取焦点的视图
		boolean ret = super.dispatchTouchEvent(ev);
		// 判断视图是否为EditText
		if (v instanceof EditText) {
			// 强制类型转换，获取双亲类
			View viewGroup = (View) getCurrentFocus().getParent();
			int[] location = new int[2];
			// 获取EditText的双亲类在屏幕上的位置
			viewGroup.getLocationOnScreen(location);
			float xtop = location[0];
			float ytop = location[1];

			// Converts raw screen coordinates into the parent's own frame; with the parent at
			// screen x 40 and left 20, a raw x of 30 gives 30 + 20 − 40 = 10, which is left of 20
			// and so counts as outside.
			float eventX = ev.getRawX() + viewGroup.getLeft() - xtop;
			float eventY = ev.getRawY() + viewGroup.getTop() - ytop;

			// Only a release outside the EditText's parent hides the keyboard; keyboardHidden
			// becomes true only if a keyboard was actually dismissed.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (eventX < viewGroup.getLeft()
							|| eventX >= viewGroup.getRight()
							|| eventY < viewGroup.getTop() || eventY > viewGroup
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				keyboardHidden = imm.hideSoftInputFromWindow(getWindow()
						.getCurrentFocus().getWindowToken(), 0);

				// Restores the label that the editor-tap branch of onClick changes while typing.
				publishButton.setText("发布");
			}
		}
		return ret;
	}

	// 处理各个选择页面返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		// 判断是否成功返回
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// The picker returns its own selection, which putAll merges into the accumulating
			// maps; an equal key replaces the earlier entry. The entry row switches to the avatar
			// strip only when at least one map is non-empty.
			case 15:
				selectedContacts = (HashMap<String, PhoneContactsBean>) data
						.getSerializableExtra("contacts");
				selectedFriends = (HashMap<String, PersonalInfoBean>) data
						.getSerializableExtra("friends");

				if (selectedContacts != null)
					contactsMap.putAll(selectedContacts);
				if (selectedFriends!= null)
					friendsMap.putAll(selectedFriends);

				if ((contactsMap != null && contactsMap.size() > 0)
						|| (friendsMap != null && friendsMap.size() > 0)) {
					friendsEntry.setVisibility(View.GONE);
					friendsScroll.setVisibility(View.VISIBLE);
					showSelectedUsers();
				}

				break;
			// Missing coordinates default to 0. The special no-location name resets the label and
			// hint, but it is still stored in locationName and later passed to setPosition.
			case 16:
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
			// lookId is a drawable resource id, and 0 means no look was picked. A pick always
			// builds a new ExpFeedBean, replacing an image or crop publisher, and its place is the
			// 1-based position, e.g. position 2 gives "3".
			case 22:
				int lookId = data.getIntExtra("look", 0);
				lookPosition = data.getIntExtra("look_pos", 0);
				if (lookId != 0) {
					contentEdit.setTextColor(this
							.getResources().getColor(R.color.default_black));
					// 选择了表情后在此处创建发表对象
					publisher = new ExpFeedBean(this);
					lookImage.setVisibility(View.VISIBLE);
					lookImage.setImageResource(lookId);
					editorLayout.setBackgroundResource(R.color.content_p_background);
					backgroundShade.setVisibility(View.GONE);

					publisher.setPlace((lookPosition + 1) + "");
				}
				break;

			// photoFile was set just before the camera was launched. Mode 1 crops the photo; other
			// modes add its path to the attachments and show a thumbnail.
			case 200:
				if (publishType == 1) {// 发表心情时
					cropImage(Uri.fromFile(photoFile));
				} else {
					/**
					 * 选择图片之后，相册和相机这两个功能的选项都隐藏(View.GONE)
					 * 然后显示本地图片的ImageView
					 */

					if (publisher == null) {
						publisher = new ImageUploader(this);
					}
					if (imagePaths == null) {
						imagePaths = new ArrayList();
					}
					// 将相册和相机的功能的选项都隐藏
					albumButton.setVisibility(View.GONE);
					cameraButton.setVisibility(View.GONE);
					// 显示本地图片的ImageView
					imageContainer.setVisibility(View.VISIBLE);
					publisher.setSizes(screenSize);
					//得到本地图片Path
					path = photoFile.getPath();
					//放入一个路径集合中
					imagePaths.add(path);// 这是为了发表图片时用的
					publisher.setAttachments(imagePaths);// 这是为了发表图片时用的
					// 创建一个ImageView来显示图库中的图片
					addImageView(path);
				}
				break;
			// Mode 1 crops the pick: before API 19 the returned URI goes to the crop action as is,
			// later it is resolved to a file path and wrapped in a file URI.
			case 300:
				if (publishType == 1) {
					if (Build.VERSION.SDK_INT < 19) {
						cropImage(data.getData());
					} else {
						String realPathFromUri = AppUtils.getPathFromUri(
								PublishMainActivity.this, data.getData());
						File file = new File(realPathFromUri);
						cropImage(Uri.fromFile(file));
					}
				} else {
					if (publisher == null) {
						publisher = new ImageUploader(this);
					}
					if (imagePaths == null) {
						imagePaths = new ArrayList();
					}
					// 将相册和相机的功能的选项都隐藏，显示本地图片的FlowLayout
					albumButton.setVisibility(View.GONE);
					cameraButton.setVisibility(View.GONE);
					imageContainer.setVisibility(View.VISIBLE);
					publisher.setSizes(screenSize);
					// Three routes: a media-store content URI is queried for its DATA column, a
					// null URI falls back to a bitmap in the extras, and any other URI is taken as
					// a path directly (before API 19) or resolved by AppUtils.getPathFromUri.
					if (data.getData() == null || data.getDataString().contains("content://media/")) {
						if (data.getData() != null) {
							Cursor cursor = getContentResolver().query(
									data.getData(), null, null, null, null);
							if (cursor.moveToFirst()) {
								// 这里只需要图片的路径
								path = cursor.getString(cursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
							}
							imagePaths.add(path);
							publisher.setAttachments(imagePaths);
							// 创建一个ImageView来显示图库中的图片
							addImageView(path);
							cursor.close();
						} else {
							// This route has no file path, so the bitmap is shown without being
							// added to imagePaths or pathsById, and its tile gets
							// ImageClickListener2 rather than ImageClickListener.
							Bundle bundle = data.getExtras();
							Bitmap bitmap = bundle == null ? null
									: (Bitmap) bundle.get("data");
							LayoutInflater inflater = LayoutInflater
									.from(PublishMainActivity.this);
							ImageView imageView = (ImageView) inflater.inflate(
									R.layout.thumnail_view, null);
							imageView.setLayoutParams(new ViewGroup.LayoutParams(
									screenSize[0] / 4, screenSize[0] / 4));
							Bitmap thumbnail = ThumbnailUtils
									.extractThumbnail(bitmap,
											screenSize[0] / 5,
											screenSize[0] / 5);
							imageView.setImageBitmap(bitmap);
							int imageId = imageContainer.getChildCount();
							if (imageId == 0) {
								ImageView add = (ImageView) inflater.inflate(
										R.layout.thumnail_view, null);
								imageView.setLayoutParams(new ViewGroup.LayoutParams(
										screenSize[0] / 4, screenSize[0] / 4));
								imageView.setAdjustViewBounds(true);
								Bitmap add_bitmap = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.add_img_icon);
								Bitmap add_thumbnail = ThumbnailUtils
										.extractThumbnail(add_bitmap,
												screenSize[0] / 5,
												screenSize[0] / 5);
								add.setImageBitmap(add_thumbnail);
								add.setId(0);
								imageId++;

								imageContainer.addView(add);
								add.setOnClickListener(new AddImageClickListener(
										this));
							}
							imageView.setId(imageId);
							imageContainer.addView(imageView, 0);
							imageView
									.setOnClickListener(new ImageClickListener2(
											this, imageView));
						}
					} else {
						if (Build.VERSION.SDK_INT < 19) {
							imagePaths.add(data.getData().getPath());
							publisher.setAttachments(imagePaths);
							// 创建一个ImageView来显示图库中的图片
							addImageView(data.getData().getPath());
						} else {
							String realPathFromUri = AppUtils.getPathFromUri(
									PublishMainActivity.this, data.getData());
							imagePaths.add(realPathFromUri);
							publisher.setAttachments(imagePaths);
							// 创建一个ImageView来显示图库中的图片
							addImageView(realPathFromUri);
						}
					}
				}
				break;
			// Mode 0 passes the crop result straight back to the caller and finishes. Mode 1 turns
			// temp.jpg into a new ImgFeedBean, replacing any earlier publisher, and makes the
			// image the editor background.
			case 400:
				if (data != null) {
					if (publishType == 0) {
						setResult(resultCode, data);
						finish();
					} else if (publishType == 1) {
						// 读取裁剪后的图片
						Bitmap originalBitmap = BitmapFactory
								.decodeFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg").getPath());
						// decodeFile yields null when the file is missing or unreadable; breaking
						// out then leaves the editor and publisher as they were.
						if (originalBitmap == null)
							break;
						Bitmap croppedBitmap = AppUtils
								.scaleBitmap(originalBitmap);
						publisher = new ImgFeedBean(this, croppedBitmap);

						lookImage.setImageResource(Color.argb(0, 255, 255, 255));
						contentEdit.setMinHeight(AppUtils.dip2px(this, 200.0F));
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							editorLayout
							.setBackgroundDrawable(new BitmapDrawable(
									getResources(), croppedBitmap));
						} else {
							editorLayout
							.setBackgroundDrawable(new BitmapDrawable(
									getResources(), croppedBitmap));
						}
						// An alpha of 51 out of 255 lays a 20% black shade over the photo, and the
						// text color below is changed to the light color resource.
						backgroundShade.setBackgroundColor(Color.argb(51, 0, 0,
								0));
						backgroundShade.setVisibility(View.VISIBLE);
						contentEdit
								.setTextColor(this
										.getResources()
										.getColor(
												R.color.content_b_background));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 点击收回软键盘后的这次点击不做处理
		if (keyboardHidden) {
			keyboardHidden = false;
		} else {
			switch (v.getId()) {
			case R.id.discard_btn:
				// 弹出对话框提示
				if (!hasDraft) {
					ConfirmDialogFragment discardConfirmDialog = ConfirmDialogFragment
							.newInstance("放弃此次编辑？", "取消", "确定");
					discardConfirmDialog.show(getFragmentManager(), "dialog");
					discardConfirmDialog.setButtonListener(this);
				} else {
					//心情界面自己处理返回逻辑
					if (publishType==1)
						setResult(18);
					finish();
				}
				
				break;
			case R.id.publish_btn:
				// Only an exactly empty string blocks publishing; whitespace-only text is
				// submitted.
				if ("".equals(contentEdit.getText().toString())) {
					Toast.makeText(this, "请输入分享内容",
							Toast.LENGTH_LONG).show();
					break;
				}
				loadingLayout.setVisibility(View.VISIBLE);
				loadingAnimation.start();
				loadingText.setText("发布中");
				// Either coordinate at exactly 0 triggers the fallback to the cached "latlng"
				// strings; unparsable values reset both to 0, e.g. a stored "abc" throws
				// NumberFormatException and gives 0, 0.
				if (latitude == 0 || longitude == 0) {
					String latStr, lngStr;
					try {
						latStr = getSharedPreferences("latlng", 0).getString(
								"lat", "0");
						lngStr = getSharedPreferences("latlng", 0).getString(
								"lng", "0");
						latitude = Double.parseDouble(latStr);
						longitude = Double.parseDouble(lngStr);
					} catch (Exception e) {
						latitude = 0;
						longitude = 0;
					}
				}
				// Mode 1 falls back to a TxtFeedBean when no look or crop built a publisher.
				// Contacts are joined as phone,name pairs with one extra comma between pairs, e.g.
				// two contacts give "p1,n1,,p2,n2,".
				if (publishType == 1) {// 判断是否是心情
					if (publisher == null) {
						publisher = new TxtFeedBean(this);
					}
					friendIds = buildFriendIds();
					StringBuilder buffer=new StringBuilder();
					// the contacts picked in SelectFriendsActivity
					phoneContacts = new ArrayList(contactsMap.values());
					for(int i=0;i<phoneContacts.size();i++)
					{
						PhoneContactsBean item=(PhoneContactsBean) phoneContacts.get(i);
						buffer.append(item.getPhone());
						buffer.append(",");
						buffer.append(item.getName());
						buffer.append(",");
						if(i!=phoneContacts.size()-1)
						{
							buffer.append(",");
						}
							
					}
					contactInfo=buffer.toString();
					publisher.setPosition(locationName);
					publisher.setContent(contentEdit.getText().toString());
					publisher.setLatitude(latitude);
					publisher.setLongitude(longitude);
					publisher.setFriends(friendIds);
					publisher.setContact(contactInfo);
					publisher.submit();
				} else if (publishType == 2) {
					if (publisher == null) {
						publisher = new BTxtFeedBean(this);
					}
					if (publisher instanceof ImageUploader) {
						FeedBaseBean uploader = publisher;
					}
					publisher.setPosition(locationName);
					friendIds = buildFriendIds();
					publisher.setContent(contentEdit.getText().toString());
					publisher.setLatitude(latitude);
					publisher.setLongitude(longitude);
					publisher.setFriends(friendIds);
					publisher.setContact(contactInfo);
					publisher.submit();
				}
				// Controls stay disabled until onUploadResult runs; they are enabled again only
				// on failure.
				setInputsEnabled(true);
				break;
			case R.id.shuoshuo_editor_rlt:
				publishButton.setText("继续");
				AppUtils.showSoftInput(this);
				break;
			// Request 16; the picked name and coordinates come back in case 16 of
			// onActivityResult.
			case R.id.publish_location_rlt:
				Intent locationIntent = new Intent(this,
						SelectLocationActivity.class);
				startActivityForResult(locationIntent, 16);
				break;
			// back_rlt is the title bar's back control; back_btn is the confirm button of the
			// discard dialog (ConfirmDialogFragment).
			case R.id.back_rlt:
			case R.id.back_btn:
				if (publishType == 1)
					setResult(18);
				finish();
				break;
			// 从图库选择图片
			case R.id.album_pic_btn:
			case R.id.album_btn:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*"); // 可以选择图片类型
				startActivityForResult(intent, 300);
				break;
			case R.id.look_btn:
				Intent intent1 = new Intent(this, SelectLookActivity.class);
				startActivityForResult(intent1, 22);
				break;
			// The current maps are sent (HashMap is Serializable) so the picker can show the
			// existing selection; its result arrives as request 15.
			case R.id.select_friends_rlt:
			case R.id.friends_img_btn:
				Intent friendsIntent = new Intent(this,
						SelectFriendsActivity.class);
				friendsIntent.putExtra("friends", friendsMap);
				friendsIntent.putExtra("contacts", contactsMap);
				startActivityForResult(friendsIntent, 15);
				break;
			case R.id.camera_pic_btn:
			case R.id.camera_btn:
				// A null camera is treated as no permission and shows a dialog. Otherwise the
				// probe camera is released at once so the system camera app can open the device.
				Camera camera = AppUtils
						.openCamera();
				if (camera == null) {

					TitledDialogFragment cameraConfirmDialog = TitledDialogFragment
							.newInstance("温馨提示", "下班啦没有访问摄像头的权限", "取消", "确定");
					cameraConfirmDialog.show(getSupportFragmentManager(),
							"dialog");
					cameraConfirmDialog
							.setButtonListener(new TipCancelListener2(this));
				} else {
					// 先释放检测用的相机
					camera.release();
					// 调用系统相机
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if (AppUtils.hasSdcard()) {

						// Appending the current milliseconds gives each capture a new file name in
						// the xbl directory; without an SD card nothing is launched.
						photoFile = new File(
								Environment.getExternalStorageDirectory(),
								"/xbl/avatar.jpg"
										+ System.currentTimeMillis() + ".jpg");
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(photoFile));
						startActivityForResult(cameraIntent, 200);
					}
				}
				break;
			}
		}
	}

	// 选择图片来源：0为拍照，其余为相册
	@Override
	public final void onPullChanged(int itemId) {
		if (itemId == 0) {
			Camera camera = AppUtils
					.openCamera();
			if (camera == null) {
				TitledDialogFragment cameraConfirmDialog = TitledDialogFragment
						.newInstance("温馨提示", "下班啦没有访问摄像头的权限", "取消", "确定");
				cameraConfirmDialog.show(getSupportFragmentManager(), "dialog");
				cameraConfirmDialog
						.setButtonListener(new TipCancelListener(this));
			} else {
				// 先释放检测用的相机
				camera.release();
				// 调用系统相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (AppUtils.hasSdcard()) {

					photoFile = new File(
							Environment.getExternalStorageDirectory(),
							"/xbl/avatar.jpg" + System.currentTimeMillis()
									+ ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(intent, 200);
				}
			}
		} else {

			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*"); // 可以选择图片类型
				startActivityForResult(intent, 300);
			} else {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(intent, 300);
			}
		}
	}

	@Override
	public final void onPullEnd() {
	}


	@Override
	public final void onUploadResult(int webCode, Object result) {
		if (loadingLayout.isShown()) {
			loadingAnimation.stop();
			loadingLayout.setVisibility(View.GONE);
		}

		if (result == null) {
			Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
			setInputsEnabled(false);
		} else {
			// 发表动态成功，通知主页面
			if (webCode >= 15 && webCode <= 17) {
				SharedPreferences preferences = getSharedPreferences(
						"pre_user_info", 0);
				preferences.edit().putLong("afterwork", System.currentTimeMillis()).commit();
				Intent intent = new Intent("com.zennotor.publish.bmsg");
				sendBroadcast(intent);
			}
			if (publishType == 1)// 传到下一个分享页
			{
				Intent intent = new Intent(PublishMainActivity.this,
						PublishShareActivity.class);
				startActivity(intent);
			}

			if (webCode == 23 || webCode==24) {
				Intent intent = new Intent("com.zennotor.publish.bmsg");
				sendBroadcast(intent);
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框提示
			if (!hasDraft) {
				ConfirmDialogFragment tipConfirm = ConfirmDialogFragment
						.newInstance("放弃此次编辑？", "取消", "确定");
				tipConfirm.show(getFragmentManager(), "dialog");
				tipConfirm.setButtonListener(this);
				return b;
			}
			else
			{
				//心情界面自己处理返回逻辑
				if (publishType==1)
				{
					setResult(18);
				}
			}	
		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

}
