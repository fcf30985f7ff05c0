/*
 * Hosts the screen where the user writes a post, attaches pictures, a place, mentioned friends and
 * phone contacts, and then publishes it. onClick sends each button to a picker activity under a
 * request code: 15 for friends, 16 for place, 22 for look, 23 for album, 200 for camera, 300 for a
 * single picture and 400 for crop. onActivityResult folds each result back into shared fields such
 * as selectedImages, contactsMap, friendsMap, the coordinates and publishTask. On publish, type 1
 * fills publishTask, submits it and broadcasts the new feed, while type 2 fills an UploadBaseBean,
 * hands it to UploadChangeService, broadcasts and finishes. The fields softInputHidePending and
 * keyboardState pass state between dispatchTouchEvent and onClick so the keyboard and the smiley
 * picker take turns.
 */
package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.FlowLayout;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.Util.AppUtils;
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
import com.zennotor.wolonge.bean.StringValueBean;
import com.zennotor.wolonge.dialog.AlertBuilder;
import com.zennotor.wolonge.dialog.DialogCallback;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.dialog.OnPositionListener;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.service.UploadChangeService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.qii.weiciyuan.support.smileypicker.SmileyPicker;

/**
 * Serves as the click listener for its own buttons and as the callback target for upload results,
 * dialogs and pull events. Those callbacks are the overridden methods below.
 */
public class NewPublishMainBActivity extends FragmentActivity
        implements View.OnClickListener, ZoomListener, ResultCallback2, DialogCallback, OnPositionListener {
    /**
     * Holds the picture thumbnails, with the newest at index 0. A trailing placeholder tagged "0"
     * is added together with the first picture.
     */
    FlowLayout photoFlowLayout;
    /**
     * Its checked state follows the smiley picker: dispatchTouchEvent clears it, and the second
     * branch of onClick sets it or clears it.
     */
    CheckBox smileyToggle;
    private SharedPreferences settingsPrefs;
    private RelativeLayout editorContainer;
    private SmileyPicker smileyPicker;
    private LinearLayout smileyParent;
    /**
     * Set to true when a touch outside the editor hid the keyboard or closed a visible picker, or
     * when the picker is opened from the toggle. The next onClick then takes its alternate branch
     * and resets this to false, so exactly one click is handled that way.
     */
    boolean softInputHidePending;
    /**
     * 1 after dispatchTouchEvent has hidden the keyboard, or after the toggle switched from the
     * picker back to the keyboard. Otherwise 0. In the alternate onClick branch, 1 means the
     * picker should open.
     */
    private int keyboardState;
    /**
     * 10 dp in pixels. dispatchTouchEvent widens the smiley toggle's left and right edges by this
     * much, so a touch near the toggle does not count as outside.
     */
    private int touchMargin;

    LinearLayout progressLayout;

    private EditText contentEditText;
    ImageView cameraButton;
    ImageView albumButton;

    TextView backButton;
    TextView publishButton;
    private TextView locationText;

    /**
     * Rebuilt from the picks on every publish. It is null when no friend is picked, because
     * buildFriendsString returns null in that case.
     */
    private String friendsString = "";
    private String contactsString = "";
    /**
     * Read from the launching intent's "type" extra and 0 when absent. 1 and 2 choose the publish
     * path, 0 makes a crop result go back to the caller, and only type 2 sets up the editor, the
     * picker and the action bar in onCreate.
     */
    private int publishType;

    private ImageLoader imageLoader;
    /**
     * 0 counts as unset. When either coordinate is 0 at publish time, both are reread from the
     * "latlng" preferences.
     */
    private double latitude;
    private double longitude;
    /**
     * Place name from request 16. It is also stored when the picker returns its "no place" label,
     * and it is passed to the feed as is.
     */
    private String locationName;

    /**
     * Rebuilt from contactsMap by buildContactsString each time a post is published.
     */
    private ArrayList contactsList;
    /**
     * Holds only the most recent pick from SelectFriendsActivity. contactsMap keeps the merged
     * picks of every round.
     */
    HashMap selectedContacts;
    private HashMap contactsMap;
    /**
     * The latest friend pick, which buildFriendsString reads. friendsMap accumulates every round
     * and is sent back to the picker so it can preselect.
     */
    HashMap selectedFriends;
    private HashMap friendsMap;

    /**
     * Created anew for each type 2 publish and sent to UploadChangeService as the "upload_bean"
     * extra.
     */
    UploadBaseBean uploadBean;

    /**
     * Target file for the camera. Each capture gets a new name built from "avatar.jpg" plus the
     * current milliseconds plus ".jpg", and request 200 reads the path back from here.
     */
    private File avatarFile;
    /**
     * Width and height in pixels. Thumbnails are squares of width/4 and images are reduced to
     * width/5, so a 1080 px screen gives 270 px views holding 216 px images.
     */
    private int[] screenSize;
    private RelativeLayout headerLayout;
    AnimationDrawable animationDrawable;
    private ImageView progressImage;
    private TextView progressText;
    /**
     * Output of the crop intent. Request 400 decodes the same "temp.jpg" in external storage, so
     * the two must name the same file.
     */
    private static final String tempImageUri =
            "file://" + Environment.getExternalStorageDirectory() + "/temp.jpg";
    Uri outputUri = Uri.parse(tempImageUri);
    /**
     * Stored under "widthandheight" with the keys "width" and "height". A stored 0 means nothing
     * is cached yet.
     */
    private SharedPreferences sizePrefs;
    private int savedWidth;
    private int savedHeight;
    private SharedPreferences userPrefs;
    /**
     * Look index returned by SelectLookActivity. It is stored as a one-based place string, so 0
     * becomes "1".
     */
    private int lookPosition;
    private ArrayList uploadQueue;

    /**
     * The feed that type 1 submits. Its subclass depends on which result arrived last:
     * ImageUploader for pictures (created only when null), ExpFeedBean for a look and ImgFeedBean
     * for a crop (both always replace it), or TxtFeedBean when it is still null at publish time.
     */
    FeedBaseBean publishTask;
    /** true while the text is empty (EditorTextWatcher); starts empty, so back needs no confirm */
    boolean draftSaved = true;
    /**
     * Paths of attached pictures in the order they were added. The list is sent to AlbumActivity
     * as "list" so that screen can show the current selection, and it is handed to publishTask
     * through setAttachments after every change.
     */
    ArrayList selectedImages;

    /**
     * Starts the system crop screen with a square 1:1 frame at 680 by 680 as JPEG into outputUri.
     * Because "return-data" is false, the result under request 400 is read from that file and not
     * from the intent.
     */
    private void cropImage(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 680);
        intent.putExtra("outputY", 680);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    /**
     * Shows the progress overlay and disables input (true disables), then inflates a square
     * thumbnail and loads the image into it asynchronously, with ImageLoadCallback receiving the
     * load result. The path is kept as the view's tag so request 23 can find and remove the view
     * later.
     */
    private void addImageThumbnail(String imagePath) {
        progressLayout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        progressText.setText("正在解析图片");
        setInputsEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        ImageView thumbnailImageView = (ImageView) inflater.inflate(R.layout.nv_thumbnail_item, null);
        thumbnailImageView.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this, thumbnailImageView, screenSize[0] / 5);
        asyncImageLoader.load(DownloadType.IMAGE, new String[]{imagePath});
        asyncImageLoader.setCallback(new ImageLoadCallback(this));
        // Taken before the new view is inserted and raised by one when the placeholder is created.
        // The first picture is therefore keyed 1, and the second is keyed 2 because the layout
        // then holds one picture plus the placeholder.
        int totalImages = photoFlowLayout.getChildCount();
        if (totalImages == 0) {
            // The trailing "add" placeholder is created together with the first picture
            ImageView placeholderThumbnail = (ImageView) inflater.inflate(R.layout.nv_thumbnail_item, null);
            placeholderThumbnail.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
            placeholderThumbnail.setAdjustViewBounds(true);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nv_waterfall_demo_img);
            Bitmap extractedBitmap = ThumbnailUtils.extractThumbnail(defaultBitmap, screenSize[0] / 5, screenSize[0] / 5);
            defaultBitmap.recycle();
            placeholderThumbnail.setImageBitmap(extractedBitmap);
            placeholderThumbnail.setTag("0");
            totalImages++;
            photoFlowLayout.addView(placeholderThumbnail);
            placeholderThumbnail.setOnClickListener(new DefaultImageClickListener(this));
        }
        // Inserting at index 0 puts the newest picture first and keeps the placeholder at the end.
        photoFlowLayout.addView(thumbnailImageView, 0);
        thumbnailImageView.setTag(imagePath);
        thumbnailTags.put(totalImages, imagePath);

        // Seven children means six pictures plus the placeholder, so the add slot is hidden and no
        // more pictures can be added from it.
        if (photoFlowLayout.getChildCount() >= 7) {
            View v = photoFlowLayout.findViewWithTag("0");
            v.setVisibility(View.GONE);
        }
        thumbnailImageView.setOnClickListener(new ThumbnailClickListener(this, thumbnailImageView));

    }

    /**
     * Gives the editor a fixed pixel height so it keeps its size while the picker takes the
     * keyboard's place. The height is the available height minus the theme's action bar height
     * minus one more helper value. Setting weight to 0 makes the fixed height win over the
     * weighted layout.
     */
    private void adjustEditorHeight(boolean fullscreen) {
        smileyPicker.a(this, fullscreen);
        int availableHeight = org.qii.weiciyuan.support.b.a_2.a(this) - org.qii.weiciyuan.support.b.a_2.b(this);
        getWindow().findViewById(android.R.id.content).getTop();
        int defaultActionBarHeight = AppUtils.dip2px(this, 48F);
        // Reads the theme's actionBarSize with 48 dp as the fallback. The TypedArray must be
        // recycled after reading.
        TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actualActionBarHeight = typedArray.getDimensionPixelSize(0, defaultActionBarHeight);
        typedArray.recycle();
        int editorHeight = availableHeight - actualActionBarHeight - org.qii.weiciyuan.support.b.a_2.d(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editorContainer.getLayoutParams();
        layoutParams.height = editorHeight;
        layoutParams.weight = 0.0F;
    }

    /**
     * Each contact is written as "name,phone," and an extra comma separates contacts. For example,
     * A/1 and B/2 give "A,1,,B,2,". An empty list gives "". The list is the contacts picked in
     * SelectFriendsActivity (contactsMap).
     */
    private String buildContactsString() {
        contactsList = new ArrayList(contactsMap.values());
        StringBuilder contactParts = new StringBuilder();
        for (int i = 0; i < contactsList.size(); i++) {
            PhoneContactsBean contact = (PhoneContactsBean) contactsList.get(i);
            contactParts.append(contact.getName());
            contactParts.append(",");
            contactParts.append(contact.getPhone());
            contactParts.append(",");
            if (i != contactsList.size() - 1) {
                contactParts.append(",");
            }
        }
        return contactParts.toString();
    }

    /**
     * A weight of 1 lets the editor fill the free space again, undoing the fixed heights set by
     * adjustEditorHeight and hideSmileyPicker.
     */
    public final void restoreEditorWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editorContainer.getLayoutParams();
        layoutParams.weight = 1.0F;
    }

    /**
     * Does nothing unless the picker is visible. With true, the editor is pinned to the picker's
     * top edge so the text does not jump while the keyboard comes back, and
     * ShowSmileyPickerRunnable runs 200 ms later. With false, the picker is hidden and the weight
     * is restored at once.
     */
    public final void hideSmileyPicker(boolean withHeightAdjustment) {
        if (smileyPicker.isShown()) {
            if (withHeightAdjustment) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) editorContainer.getLayoutParams();
                layoutParams.height = smileyPicker.getTop();
                layoutParams.weight = 0.0F;
                smileyPicker.a(this);
                org.qii.weiciyuan.support.b.a_2.b(contentEditText);
                contentEditText.postDelayed(new ShowSmileyPickerRunnable(this), 200L);
            } else {
                smileyPicker.a(this);
                restoreEditorWeight();
            }
        }
    }

    /**
     * The flag is inverted: true disables the editor, the buttons and every thumbnail in the flow
     * layout, and false enables them again. onUploadResult passes false after a failed upload.
     */
    final void setInputsEnabled(boolean enabled) {
        contentEditText.setEnabled(!enabled);
        backButton.setEnabled(!enabled);
        publishButton.setEnabled(!enabled);
        albumButton.setEnabled(!enabled);
        cameraButton.setEnabled(!enabled);
        publishButton.setEnabled(!enabled);
        int i = photoFlowLayout.getChildCount();
        for (int ij = 0; ij < i; ij += 1) {
            View v = photoFlowLayout.getChildAt(ij);
            v.setEnabled(!enabled);
        }
    }

    /**
     * Joins the uids of the latest friend pick with commas and drops the final comma, so uids 7
     * and 9 give "7,9". The order follows HashMap iteration, not the order of picking. A null or
     * empty pick returns null, not "".
     */
    private String buildFriendsString() {
        String friendsIds = null;
        if (selectedFriends != null) {
            StringBuilder friendIds = new StringBuilder();
            for (String key : (Set<String>) selectedFriends.keySet()) {
                PersonalInfoBean friend = (PersonalInfoBean) selectedFriends.get(key);
                friendIds.append(friend.getUid());
                friendIds.append(",");
            }
            if (friendIds.length() > 0) {
                friendIds.substring(0, friendIds.length() - 1);
                friendsIds = friendIds.substring(0, friendIds.length() - 1);
            }
        }
        return friendsIds;
    }

    /**
     * Ignores its argument and closes the screen in the same way as the back button: type 1 first
     * sets result code 18 for the caller.
     */
    @Override
    public final void onPositionChanged(int which) {
        if (publishType == 1) {
            setResult(18);
        }
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }

    @Override
    public final void onPositionRemoved(int i) {
    }

    /**
     * Hides the progress overlay in every case. A null result counts as failure: a toast is shown,
     * each StringValueBean value held by the application is passed to a helper, that shared list
     * is emptied, and input is enabled again. Any other result counts as success and ends by
     * finishing the screen.
     */
    @Override
    public final void onUploadResult(int requestType, Object result) {
        if (progressLayout.isShown()) {
            animationDrawable.stop();
            progressLayout.setVisibility(View.GONE);
        }
        if (result == null) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
            List uploadList = AfterworkApplication.getInstance().getItems();
            for (int i = 0; i < uploadList.size(); i++) {
                com.e.a.g.a(this, ((StringValueBean) uploadList.get(i)).getValue());
            }
            AfterworkApplication.getInstance().getItems().clear();
            setInputsEnabled(false);
        } else {
            // Request types 15 to 17 record the publish time in milliseconds under "afterwork" in
            // "pre_user_info" and broadcast the message action. Types 23 and 24 broadcast the same
            // action without storing a time.
            if (requestType >= 15 && requestType <= 17) {
                getSharedPreferences("pre_user_info", MODE_PRIVATE).edit()
                        .putLong("afterwork", System.currentTimeMillis()).commit();
                sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
            }
            // Type 1 opens the share screen before finishing, so the share screen appears on top
            // as this one closes.
            if (publishType == 1) {
                startActivity(new Intent(this, PublishShareActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            if (requestType == 23 || requestType == 24) {
                sendBroadcast(new Intent("com.zennotor.publish.bmsg"));
            }
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
        }
    }

    /**
     * 0 starts the camera and any other value opens the album, in the same way as the camera and
     * album buttons in onClick. Opening and releasing the camera at once serves only to check
     * access, and a null camera shows a dialog tagged "camera" in its place.
     */
    @Override
    public final void onPullChanged(int which) {
        if (which == 0) {

            Camera camera = AppUtils.openCamera();
            if (camera == null) {
                AlertBuilder builder = (AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager())
                        .setTitle("温馨提示")
                        .setMessage((CharSequence) "下班啦没有访问摄像头的权限").setPositiveButton("确定")
                        .setNegativeButton("取消").setTag("camera");
                builder.show();
                setTheme(R.style.AlertDialogTheme);
            } else {
                camera.release();
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Without external storage the method returns quietly, so the user sees no capture
                // and no message.
                if (AppUtils.hasSdcard()) {
                    avatarFile =
                            new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg"+System.currentTimeMillis()+".jpg");
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
                    startActivityForResult(cameraIntent, 200);
                } else {
                    return;
                }
            }
        } else {
            Intent albumIntent = new Intent(this, AlbumActivity.class);
            albumIntent.putExtra("list", selectedImages);
            startActivityForResult(albumIntent, 23);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public final void onPullEnd() {
    }

    /**
     * The focused view is read before super dispatches the event, so the check uses the view that
     * had focus when the touch began. The value of super is returned unchanged, so the touch still
     * reaches its target even when the keyboard is hidden here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View parent = (View) getCurrentFocus().getParent();
            int[] scrcoords = new int[2];
            parent.getLocationOnScreen(scrcoords);
            // Puts the raw touch into the coordinate space where the parent's left and top apply.
            // With the parent at screen x 40 and left 16, a raw x of 100 gives 76, which is then
            // compared with the edges of the parent, the picker and the toggle.
            float x = ev.getRawX() + parent.getLeft() - scrcoords[0];
            float y = ev.getRawY() + parent.getTop() - scrcoords[1];
            // The keyboard or picker is closed only on ACTION_DOWN, when the touch lies outside
            // the picker, outside the widened toggle, and outside the focused view's parent.
            if (!((x >= smileyPicker.getLeft()) && (x < smileyPicker.getRight()) && (y >= smileyPicker.getTop())
                    && (y <= smileyPicker.getBottom()))) if (
                    !((x >= smileyToggle.getLeft() - touchMargin) && (x < smileyToggle.getRight() + touchMargin)
                            && (y >= smileyToggle.getTop()) && (y <= smileyToggle.getBottom()))) if (
                    ev.getAction() == MotionEvent.ACTION_DOWN && (x < parent.getLeft() || x >= parent.getRight()
                            || y < parent.getTop() || y > parent.getBottom()
                    )) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns false when no keyboard was open. In that case
                // the picker is closed, and softInputHidePending becomes true only if the picker
                // was visible.
                softInputHidePending =
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                if (!softInputHidePending) {
                    if (smileyPicker.isShown()) {
                        softInputHidePending = true;
                    }
                    hideSmileyPicker(false);
                    keyboardState = 0;
                } else {
                    keyboardState = 1;
                }
                smileyToggle.setChecked(false);
                // "继续" marks the editing state, so once the keyboard or picker is gone the publish
                // label goes back to "发布".
                if ("继续".equals(publishButton.getText().toString())) {
                    publishButton.setText("发布");
                }
            }
        }
        return ret;
    }

    Map thumbnailTags = new HashMap<>();
    String[] imageProjection = {MediaStore.Images.Media.DATA};

    /**
     * Uses the cached size when both values are nonzero, and otherwise measures the screen and
     * caches it. It depends on adjustScreenDimensions having run first to load savedWidth and
     * savedHeight.
     */
    private void adjustScreenSize() {
        if (savedWidth == 0 || savedHeight == 0) {
            screenSize = AppUtils.getScreenSize(this);
            sizePrefs.edit().putInt("width", screenSize[0]).putInt("height", screenSize[1]).commit();
        } else {
            screenSize = new int[2];
            screenSize[0] = savedWidth;
            screenSize[1] = savedHeight;
        }
    }

    private void initEditor() {
        // The text size comes from savedWidth, the cached width that adjustScreenDimensions read,
        // converted to dp. It does not use screenSize.
        int textSize = AppUtils.px2dip(this, savedWidth);
        contentEditText.setTextSize(AppUtils.calcTextSize(this, textSize));
    }

    private void adjustScreenDimensions() {
        savedWidth = sizePrefs.getInt("width", 0);
        savedHeight = sizePrefs.getInt("height", 0);
    }

    /**
     * The progress image's background is cast to AnimationDrawable, so the layout must give it an
     * animation background or the cast throws ClassCastException.
     */
    private void findViews() {
        locationText = (TextView) findViewById(R.id.btn_place);
        smileyParent = (LinearLayout) findViewById(R.id.smiley_parent);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        progressLayout = (LinearLayout) findViewById(R.id.upload_progress_layout);
        progressImage = (ImageView) findViewById(R.id.progress_layout_image);
        animationDrawable = (AnimationDrawable) progressImage.getBackground();
        photoFlowLayout = (FlowLayout) findViewById(R.id.photoFlowLayout);
        progressText = (TextView) findViewById(R.id.progress_layout_text);
        contentEditText = (EditText) findViewById(R.id.rich_edittext);
        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        albumButton = (ImageView) findViewById(R.id.btn_album);
        editorContainer = (RelativeLayout) findViewById(R.id.editor_container);
        smileyToggle = (CheckBox) findViewById(R.id.btn_smiley);
    }

    /**
     * Only these four views get listeners here. The back and publish buttons get theirs in
     * onCreate's action bar block, which runs only for type 2.
     */
    private void setListeners() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        locationText.setOnClickListener(this);
        smileyToggle.setOnClickListener(this);
    }

    /**
     * The order of calls matters: the preference files must be opened before
     * adjustScreenDimensions, which must run before adjustScreenSize, and findViews must run
     * before initEditor and before any listener is set.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.publish_main_bapp);
        contactsMap = new HashMap<>();
        friendsMap = new HashMap<>();
        sizePrefs = getSharedPreferences("widthandheight", MODE_PRIVATE);
        touchMargin = AppUtils.dip2px(this, 10.0F);
        settingsPrefs = getSharedPreferences("pre_settings", MODE_PRIVATE);
        userPrefs = getSharedPreferences("pre_user_info", MODE_PRIVATE);
        adjustScreenDimensions();
        adjustScreenSize();
        findViews();
        setListeners();
        AppUtils.prepareFile(new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg"));
        Intent intent = getIntent();
        if (intent != null) {
            publishType = intent.getIntExtra("type", 0);
        }
        initEditor();

        // Only type 2 attaches the editor listeners, sets up the smiley picker and builds the
        // custom action bar with back and publish buttons. onClick also reads smileyPicker and
        // publishButton, both of which are set only here.
        if (publishType == 2) {
            imageLoader = ((AfterworkApplication) getApplication()).getImageLoader();
            uploadQueue = new ArrayList();
            contactsList = new ArrayList();
            contentEditText.addTextChangedListener(new EditorTextWatcher(this));
            contentEditText.setOnTouchListener(new EditorTouchListener(this));
            contentEditText.setOnKeyListener(new EditorKeyListener(this));
            smileyPicker = (SmileyPicker) findViewById(R.id.bottom_smiley_picker);
            smileyPicker.a(this, smileyParent, contentEditText);
            editorContainer = (RelativeLayout) findViewById(R.id.editor_container);
            contentEditText.setOnClickListener(new EditorClickListener(this));
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                ActionBar.LayoutParams layoutParams =
                        new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.nv_abs_layout, null);
                backButton = (TextView) actionBarLayout.findViewById(R.id.back_btn);
                TextView titleText = (TextView) actionBarLayout.findViewById(R.id.title_txt);
                publishButton =(TextView) actionBarLayout.findViewById(R.id.next_btn);
                backButton.setOnClickListener(this);
                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                publishButton.setVisibility(View.VISIBLE);
                titleText.setText("好友圈发言");
                publishButton.setText("发布");
                backButton.setText("返回");
                publishButton.setOnClickListener(this);
                backButton.setTextColor(getResources().getColor(R.color.nv_txt_green_color));
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nv_search_back, 0, 0, 0);
                publishButton.setTextColor(getResources().getColor(R.color.nv_text_blue));
                publishButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nv_confirm, 0, 0, 0);
                getActionBar().setCustomView(actionBarLayout, layoutParams);
            }
            // When the helper check returns 0, the screen opens in editing state: the label is
            // "继续", the keyboard is forced visible, and ShowKeyboardRunnable runs after 500 ms.
            if (org.qii.weiciyuan.support.a.b.a(this) == 0) {
                publishButton.setText("继续");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                contentEditText.postDelayed(new ShowKeyboardRunnable(this), 500L);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 0 is RESULT_CANCELED, so a picker closed without a choice changes nothing.
        if (resultCode != 0) {
            switch (requestCode) {
                case 15:
                    // Both maps are merged into the running totals, so each pick adds to the
                    // earlier ones. A key picked twice keeps only the newest value.
                    selectedContacts = (HashMap) intent.getSerializableExtra("contacts");
                    selectedFriends = (HashMap) intent.getSerializableExtra("friends");
                    if (selectedContacts != null) {
                        contactsMap.putAll(selectedContacts);
                    }
                    if (selectedFriends != null) {
                        friendsMap.putAll(selectedFriends);
                    }
                    if (contactsMap != null && contactsMap.size() > 0 || friendsMap == null
                            || friendsMap.size() <= 0) {
                    }
                    break;
                // The album returns the full current selection. The first loop adds paths that are
                // new, and the second removes paths no longer chosen, finding each view by its
                // path tag. With [a, b] selected and [b, c] returned, c gets a thumbnail, a's view
                // is removed, and the list becomes [b, c].
                case 23:
                    if (publishTask == null) {
                        publishTask = new ImageUploader(this);
                    }
                    if (selectedImages == null) {
                        selectedImages = new ArrayList();
                    }
                    photoFlowLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> imagePaths = intent.getStringArrayListExtra("list");
                    publishTask.setSizes(screenSize);
                    for (String imagePath : imagePaths) {
                        if (!selectedImages.contains(imagePath)) {
                            addImageThumbnail(imagePath);
                            selectedImages.add(imagePath);
                        }
                    }
                    // Removal goes through the Iterator because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator it = selectedImages.iterator();
                    while (it.hasNext()) {
                        String selImg = (String) it.next();
                        if (!imagePaths.contains(selImg)) {
                            View view = photoFlowLayout.findViewWithTag(selImg);
                            photoFlowLayout.removeView(view);
                            it.remove();
                        }
                    }
                    publishTask.setAttachments(selectedImages);
                    break;
                case 200:
                    // Type 1 sends the captured photo on to the square crop. Other types attach
                    // the file path directly and show it as a thumbnail.
                    if (publishType == 1) {
                        cropImage(Uri.fromFile(avatarFile));
                    } else {
                        if (publishTask == null) {
                            publishTask = new ImageUploader(this);
                        }
                        if (selectedImages == null) {
                            selectedImages = new ArrayList();
                        }
                        photoFlowLayout.setVisibility(View.VISIBLE);
                        publishTask.setSizes(screenSize);
                        String path = avatarFile.getPath();
                        selectedImages.add(path);
                        publishTask.setAttachments(selectedImages);
                        addImageThumbnail(path);
                    }
                    break;
                case 16:
                        locationName = intent.getStringExtra("name");
                        latitude = intent.getDoubleExtra("lat", 0D);
                        longitude = intent.getDoubleExtra("lng", 0D);
                        // "不显示位置" is the picker's choice for showing no place, so the label goes
                        // back to "标记位置". The coordinates are still stored as returned.
                        if (!"不显示位置".equals(locationName)) {
                            locationText.setText(locationName);
                        } else {
                            locationText.setText("标记位置");
                        }
                    break;
                case 22:
                    int remark = 0;
                    remark = intent.getIntExtra("look", 0);
                    lookPosition = intent.getIntExtra("look_pos", 0);
                    // A nonzero look replaces publishTask with an ExpFeedBean whose place is the
                    // one-based position, so position 2 is stored as "3". The text colour changes
                    // to mark the look.
                    if (remark != 0) {
                        contentEditText.setTextColor(getResources().getColor(R.color.more_look_color));
                        publishTask = new ExpFeedBean(this);
                        publishTask.setPlace("" + (lookPosition + 1));
                    }
                    break;
                case 300:
                    if (publishType == 1) {
                        String imagePath = intent.getStringExtra("photo");
                        cropImage(Uri.fromFile(new File(imagePath)));
                    } else {
                        if (publishTask == null) {
                            publishTask = new ImageUploader(this);
                        }
                        if (selectedImages == null) {
                            selectedImages = new ArrayList();
                        }
                        photoFlowLayout.setVisibility(View.VISIBLE);
                        publishTask.setSizes(screenSize);
                        String url = intent.getDataString();
                        // A data URI that is not a media-store content URI is treated as a file.
                        // Below API 19 its path is used directly, and from API 19 on it is
                        // resolved through AppUtils.getPathFromUri.
                        if (intent.getData() != null && !url.contains("content://media/")) {
                            if (Build.VERSION.SDK_INT < 19) {
                                selectedImages.add(intent.getData().getPath());
                                publishTask.setAttachments(selectedImages);
                                addImageThumbnail(intent.getData().getPath());
                            } else {
                                String s = AppUtils.getPathFromUri(this, intent.getData());
                                selectedImages.add(s);
                                publishTask.setAttachments(selectedImages);
                                addImageThumbnail(s);
                            }
                        } else {
                            Uri imageUri = intent.getData();
                            String path = null;

                            // With no URI, the bitmap comes from the "data" extra and is shown
                            // directly. This branch identifies the view by id instead of a path
                            // tag and puts no path into selectedImages.
                            if (imageUri == null) {
                                Bundle extras = intent.getExtras();
                                Bitmap pickedBitmap = (Bitmap) (extras == null ? null : extras.get("data"));
                                LayoutInflater inflater = LayoutInflater.from(this);
                                ImageView pickedImage = (ImageView) inflater.inflate(R.layout.nv_thumbnail_item, null);
                                pickedImage.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
                                Bitmap extractedBitmap = ThumbnailUtils.extractThumbnail(pickedBitmap, screenSize[0] / 5, screenSize[0] / 5);
                                pickedImage.setImageBitmap(pickedBitmap);
                                int totalImages = photoFlowLayout.getChildCount();
                                if (totalImages == 0) {
                                    ImageView placeholderThumbnail = (ImageView) inflater.inflate(R.layout.nv_thumbnail_item, null);
                                    placeholderThumbnail.setLayoutParams(new ViewGroup.LayoutParams(screenSize[0] / 4, screenSize[0] / 4));
                                    placeholderThumbnail.setAdjustViewBounds(true);
                                    Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nv_waterfall_demo_img);
                                    Bitmap defaultExtracted = ThumbnailUtils.extractThumbnail(defaultBitmap, screenSize[0] / 5, screenSize[0] / 5);
                                    placeholderThumbnail.setImageBitmap(defaultExtracted);
                                    placeholderThumbnail.setId(0);
                                    placeholderThumbnail.setTag("0");
                                    photoFlowLayout.addView(placeholderThumbnail);
                                    placeholderThumbnail.setOnClickListener(new DefaultImageClickListener(this));
                                    totalImages++;
                                }
                                pickedImage.setId(totalImages);
                                photoFlowLayout.addView(pickedImage, 0);
                                pickedImage.setOnClickListener(new PhotoThumbnailClickListener(this, pickedImage));
                            } else {
                                // For a media-store URI, the file path is read from the DATA
                                // column of the first row. If the cursor has no rows, path stays
                                // null and is still added.
                                Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
                                if (cursor.moveToFirst()) {
                                    path =cursor.getString(cursor.getColumnIndex(imageProjection[0]));
                                }
                                selectedImages.add(path);
                                publishTask.setAttachments(selectedImages);
                                addImageThumbnail(path);
                                cursor.close();

                            }
                        }
                    }
                    break;
                case 400:
                    if (intent != null) {
                        Bitmap bitmap;
                        // Type 0 passes the crop result straight back to the caller and closes.
                        if (publishType == 0) {
                            setResult(resultCode, intent);
                            finish();
                            overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
                        } else if (publishType == 1) {
                            // Type 1 decodes the crop output. If decoding fails, the method stops
                            // and leaves publishTask as it was. Otherwise the scaled bitmap
                            // becomes a new ImgFeedBean and the editor grows to at least 200 dp.
                            File imageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                            if (bitmap == null) {
                                break;
                            }
                            bitmap = AppUtils.scaleBitmap(bitmap);
                            publishTask = new ImgFeedBean(this, bitmap);
                            contentEditText.setMinHeight(AppUtils.dip2px(this, 200F));
                            int i = Build.VERSION.SDK_INT;
                            contentEditText.setTextColor(getResources().getColor(R.color.editor_icon_text_color));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In normal mode each action is ignored while the picker is visible. The alternate branch
        // below handles the single click that follows a touch that closed the keyboard or picker,
        // or that follows opening the picker.
        if (!softInputHidePending) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_location:
                case R.id.btn_place:
                    if (!smileyPicker.isShown()) {
                        Intent intent = new Intent(this, SelectLocationActivity.class);
                        startActivityForResult(intent, 16);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    break;
                case R.id.next_button:
                case R.id.next_btn:
                    if (!smileyPicker.isShown()) {
                        // Empty text only shows a toast. While the label reads "继续" nothing is
                        // published; that label marks editing, and a later touch outside the
                        // editor resets it.
                        if ("".equals(contentEditText.getText().toString())) {
                            Toast.makeText(this, "请输入分享内容", Toast.LENGTH_LONG).show();
                            break;
                        } else if (!"继续".equals(publishButton.getText().toString())) {
                            progressLayout.setVisibility(View.VISIBLE);
                            animationDrawable.start();
                            setInputsEnabled(true);
                            progressText.setText("发布中");
                            // If either coordinate is 0, both are reread from the "latlng"
                            // preferences, where they are stored as strings. Stored "31.2" and
                            // "121.5" become those doubles, and a value that cannot be parsed
                            // resets both to 0.
                            if (latitude == 0 || longitude == 0) {
                                try {
                                    latitude = Double.parseDouble(getSharedPreferences("latlng",
                                            Context.MODE_PRIVATE).getString("lat", "0"));
                                    longitude = Double.parseDouble(getSharedPreferences("latlng",
                                            Context.MODE_PRIVATE).getString("lng", "0"));
                                } catch (Exception e) {
                                    latitude = 0D;
                                    longitude = 0D;
                                }
                            }
                            if (publishType == 1) {
                                // TxtFeedBean is the fallback when no picture, look or crop has
                                // already created publishTask.
                                if (publishTask == null) {
                                    publishTask = new TxtFeedBean(this);
                                }
                                friendsString = buildFriendsString();
                                contactsString = buildContactsString();
                                publishTask.setPosition(locationName);
                                publishTask.setContent(contentEditText.getText().toString());
                                publishTask.setLatitude(latitude);
                                publishTask.setLongitude(longitude);
                                publishTask.setFriends(friendsString);
                                publishTask.setContact(contactsString);
                                publishTask.submit();
                                MessageBean bbean = new MessageBean();
                                // The addTime is the current time in whole seconds, for example
                                // 1000000000500 ms becomes "1000000000". The type 2 path reuses it
                                // as the upload's addTime, and prefixes it with "-" to form the
                                // feedId.
                                bbean.setAddTime(String.valueOf((System.currentTimeMillis()) / 1000));
                                MsgDataBean dataBean = new MsgDataBean();
                                dataBean.setContent(publishTask.getContent());
                                dataBean.setExp(publishTask.getPlace());
                                // For type 1 the message's image field carries publishTask's feed
                                // id.
                                dataBean.setImages(publishTask.getFeedId());
                                dataBean.setAddress(publishTask.getPosition());
                                bbean.setData(dataBean);
                                bbean.setFeedType(publishTask.getFeedType());
                                // Latitude and longitude travel in the lat and lng fields as
                                // strings, and the user uid travels in uid. Receivers of the
                                // create broadcasts must read them from those fields.
                                bbean.setLat(String.valueOf(publishTask.getLatitude()));
                                bbean.setLng(String.valueOf(publishTask.getLongitude()));
                                bbean.setUid(userPrefs.getString("uid", ""));
                                Intent intent = new Intent("com.zennotor.afeed.create");
                                intent.putExtra("feed", bbean);
                                sendBroadcast(intent);
                            } else if (publishType == 2) {
                                // UploadBaseBean fields: content carries the text, friends the
                                // friend uids, contacts contactsString, and pos the place name.
                                // feedType selects "appBImg" or "appBTxt" depending on whether
                                // pictures are attached.
                                uploadBean = new UploadBaseBean();
                                uploadBean.setPos(locationName);
                                setInputsEnabled(true);
                                friendsString = buildFriendsString();
                                contactsString = buildContactsString();
                                uploadBean.setContent(contentEditText.getText().toString());
                                uploadBean.setLatitude(latitude);
                                uploadBean.setLongitude(longitude);
                                uploadBean.setFriends(friendsString);
                                uploadBean.setContacts(contactsString);
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    uploadBean.setFeedType("appBImg");
                                    uploadBean.setImagePaths(selectedImages);
                                } else {
                                    uploadBean.setFeedType("appBTxt");
                                }
                                MessageBean bbean = new MessageBean();
                                bbean.setAddTime(String.valueOf((System.currentTimeMillis()) / 1000));
                                uploadBean.setAddTime(bbean.getAddTime());
                                MsgDataBean dataBean = new MsgDataBean();
                                dataBean.setContent(uploadBean.getContent());
                                dataBean.setExp(uploadBean.getDeadline());
                                // The list's text form loses its brackets, so [/a.jpg, /b.jpg]
                                // becomes "/a.jpg, /b.jpg" with a space after each comma.
                                dataBean.setImages((uploadBean.getImagePaths()).toString()
                                        .replace("{", "").replace("}", "")
                                        .replace("[", "").replace("]", ""));
                                dataBean.setAddress(uploadBean.getPos());
                                bbean.setData(dataBean);
                                bbean.setFeedType(uploadBean.getFeedType());
                                bbean.setLat(String.valueOf(uploadBean.getLatitude()));
                                bbean.setLng(String.valueOf(uploadBean.getLongitude()));
                                bbean.setUid(userPrefs.getString("uid", ""));
                                // isServer "0" goes with the locally built feed id sent in the
                                // bfeed broadcast.
                                bbean.setFeedId("-" + bbean.getAddTime());
                                bbean.setIsServer("0");
                                // Type 2 hands the upload to UploadChangeService and closes at
                                // once. It does not wait for onUploadResult.
                                Intent serviceIntent = new Intent(this, UploadChangeService.class);
                                serviceIntent.putExtra("upload_bean", uploadBean);
                                startService(serviceIntent);
                                Intent fIntent = new Intent("com.zennotor.bfeed.create");
                                fIntent.putExtra("feed", bbean);
                                sendBroadcast(fIntent);
                                finish();
                                overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
                            }

                        }
                    }
                    break;
                case R.id.btn_photo:
                case R.id.btn_camera:
                    if (!smileyPicker.isShown()) {
                        // Same check as in onPullChanged: opening and releasing the camera tests
                        // access, and a missing storage card makes the click return without
                        // feedback.
                        Camera camera = AppUtils.openCamera();
                        if (camera == null) {
                            AlertBuilder builder = (AlertBuilder) DialogHelper.createBuilder(this, getSupportFragmentManager())
                                    .setTitle("温馨提示")
                                    .setMessage((CharSequence) "下班啦没有访问摄像头的权限").setPositiveButton("确定")
                                    .setNegativeButton("取消").setTag("camera");
                                builder.show();
                            setTheme(R.style.AlertDialogTheme);
                        } else {
                            camera.release();
                            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            if (AppUtils.hasSdcard()) {
                                avatarFile =
                                        new File(Environment.getExternalStorageDirectory(), "/xbl/avatar.jpg"+System.currentTimeMillis()+".jpg");
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
                                startActivityForResult(cameraIntent, 200);
                            } else {
                                return;
                            }
                        }

                    }
                    break;
                case R.id.btn_at:
                case R.id.btn_mention:
                    if (!smileyPicker.isShown()) {
                        // The accumulated maps go to the picker so earlier choices show as
                        // selected. The answer comes back under request 15.
                        Intent intent = new Intent(this, SelectFriendsActivity.class);
                        intent.putExtra("friends", friendsMap);
                        intent.putExtra("contacts", contactsMap);
                        startActivityForResult(intent, 15);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
                case R.id.btn_album:
                case R.id.btn_image:
                    if (!smileyPicker.isShown()) {
                        Intent intent = new Intent(this, AlbumActivity.class);
                        intent.putExtra("list", selectedImages);
                        startActivityForResult(intent, 23);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
                case R.id.btn_look:
                    if (!smileyPicker.isShown()) {
                        Intent intent = new Intent(this, SelectLookActivity.class);
                        startActivityForResult(intent, 22);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
                case R.id.back_btn:
                    if (!smileyPicker.isShown()) {
                        // When draftSaved is false, a confirm dialog with request code 42 and tag
                        // "giveup" is shown instead of closing. Otherwise type 1 sets result 18
                        // and the screen closes with the slide-down animation.
                        if (!draftSaved) {
                            AlertBuilder builder = (AlertBuilder) ((AlertBuilder) DialogHelper
                                    .createBuilder(this, getSupportFragmentManager())
                                    .setMessage((CharSequence) "放弃此次编辑？").setPositiveButton("确定")
                                    .setNegativeButton("取消").setRequestCode(42)).setTag("giveup");
                            builder.show();
                            setTheme(R.style.AlertDialogTheme);
                        } else {
                            if (publishType == 1) {
                                setResult(18);
                            }
                            finish();
                            overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
                        }
                    }
                    break;
                case R.id.btn_photo_select:
                    if (!smileyPicker.isShown()) {
                        Intent intent = new Intent(this, SingleAlbumActivity.class);
                        startActivityForResult(intent, 300);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
                case R.id.editor_text_area:
                    if (!smileyPicker.isShown()) {
                        // Entering the editor switches the label to "继续", which blocks publishing
                        // until editing ends.
                        publishButton.setText("继续");
                        AppUtils.showSoftInput(this);
                    }
                    break;
                case R.id.btn_exit:
                    if (!smileyPicker.isShown()) {
                        // Unlike the back button, this exit asks for no confirmation and sets no
                        // closing animation of its own.
                        if (publishType == 1) {
                            setResult(18);
                        }
                        finish();
                    }
                    break;
                case R.id.btn_smiley:

                    // A second press while the picker is visible hands control back to the
                    // keyboard. Opening the picker fixes the editor height, sets the editing
                    // label, and sets softInputHidePending so the next click goes to the alternate
                    // branch.
                    if (smileyPicker.isShown()) {
                        hideSmileyPicker(true);
                    } else {
                        adjustEditorHeight(org.qii.weiciyuan.support.b.a_2.e(this));
                        publishButton.setText("继续");
                        softInputHidePending = true;
                        new StringBuilder("hideSoft").append(softInputHidePending);

                    }

                    break;
            }
        } else {
            // The flag is cleared first, so only this one click is diverted.
            softInputHidePending = false;
            int id = v.getId();
            switch (id) {
                case R.id.next_button:
                    // A publish click in this mode only clears the toggle and does not publish.
                    smileyToggle.setChecked(false);
                    break;
                case R.id.btn_smiley:
                    new StringBuilder("hideSoft").append(smileyToggle.isChecked());
                    // keyboardState 1 means the keyboard was hidden last, so the picker opens with
                    // a fixed editor height. Otherwise the editor is pinned to the picker's top,
                    // HideKeyboardRunnable runs after 200 ms, and the state flips to 1.
                    if (keyboardState == 1) {
                        adjustEditorHeight(org.qii.weiciyuan.support.b.a_2.e(this));
                        publishButton.setText("继续");
                        keyboardState = 0;
                        smileyToggle.setChecked(true);
                    } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editorContainer.getLayoutParams();
                    layoutParams.height = smileyPicker.getTop();
                    layoutParams.weight = 0.0F;
                    org.qii.weiciyuan.support.b.a_2.b(contentEditText);
                    contentEditText.postDelayed(new HideKeyboardRunnable(this), 200L);
                    publishButton.setText("继续");
                    keyboardState = 1;
                    smileyToggle.setChecked(false);
                    }
                    break;
            }
        }
    }

    /**
     * Back with an unsaved draft shows the same give-up dialog as the back button and returns true
     * to consume the key. Otherwise type 1 sets result 18 and super handles the key. Other keys
     * pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!draftSaved) {
                AlertBuilder builder = (AlertBuilder) ((AlertBuilder) DialogHelper
                        .createBuilder(this, getSupportFragmentManager())
                        .setMessage((CharSequence) "放弃此次编辑？").setPositiveButton("确定")
                        .setNegativeButton("取消").setRequestCode(42)).setTag("giveup");
                builder.show();
                setTheme(R.style.AlertDialogTheme);
                return true;
            } else {
                if (publishType == 1) {
                    setResult(18);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Slide animations are applied on every pause, including pauses caused by launching a
        // picker.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }
}
