package com.zennotor.wolonge.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.obvara.FadingActionBarHelper;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.ZoomListener;
import com.zennotor.wolonge.async.HttpPostTask2;
import com.zennotor.wolonge.listener.ResultCallback2;
import com.zennotor.wolonge.dialog.DialogHelper;
import com.zennotor.wolonge.fragment.UserFeedFragment;

public class MyPersonalPageActivity extends SwipeBackActivity implements
		OnClickListener, ZoomListener, ResultCallback2 {

	private static final String TEMP_IMAGE_URI = "file://"
			+ Environment.getExternalStorageDirectory().getPath()
			+ "/temp.jpg";

	public static final String TAG = MyPersonalPageActivity.class.getName();

	UserFeedFragment profileFragment;
	private ImageView avatarView, messageBadge;
	private FadingActionBarHelper actionBarHelper;
	public TextView nameText;
	private TextView backLabel;
	private SwipeBackLayout swipeLayout;
	private SharedPreferences prefs;
	private MyPersonalReceiver receiver;

	Uri tempUri = Uri.parse(TEMP_IMAGE_URI);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_personal_page);

		actionBarHelper = new FadingActionBarHelper(getActionBar(),
				getResources().getDrawable(R.drawable.ab_background_personal));

		profileFragment = UserFeedFragment.newInstance(getIntent()
				.getStringExtra("uid"));

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.fragment_container, profileFragment).commit();
		} else {
			profileFragment = (UserFeedFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
		}

		ActionBar actionBar = getActionBar();
		prefs = getSharedPreferences("pre_notifies", 0);

		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View search = inflater.inflate(R.layout.actionbar_personal_page,
					null);
			avatarView = (ImageView) search.findViewById(R.id.back);
			messageBadge = (ImageView) search.findViewById(R.id.message);
			nameText = (TextView) search.findViewById(R.id.spinner);
			backLabel = (TextView) search.findViewById(R.id.back_label);
			backLabel.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			avatarView.setImageResource(R.drawable.ic_message_normal);
			messageBadge.setVisibility(View.GONE);
			messageBadge.setOnClickListener(this);
			actionBar.setCustomView(search, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));

		}

		updateBadgeIcon();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennotor.receive.ct");
		filter.addAction("com.zennotor.receive.msg");
		filter.addAction("com.zennotor.receive.sys");
		filter.addAction("com.zennotor.receive.change");
		filter.addAction("com.zennotor.update.cache");
		receiver = new MyPersonalReceiver(this);
		registerReceiver(receiver, filter);

		swipeLayout = getSwipeBackLayout();
		swipeLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * display appropriate icons according to read and unread messagees
	 */
	final void updateBadgeIcon() {
		int ctCount = prefs.getInt("ct", 0);
		int msgCount = prefs.getInt("msg", 0);
		int sysCount = prefs.getInt("sys", 0);
		if (ctCount <= 0 && msgCount <= 0 && sysCount <= 0) {
			messageBadge.setImageResource(R.drawable.ic_message_normal);
		} else {
			messageBadge.setImageResource(R.drawable.ic_message_unread);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void uploadAvatar(String path) {
		AvatarUploadTask task = new AvatarUploadTask(this, path);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 200: // camera photo
				File cameraAvatar = new File(
						Environment.getExternalStorageDirectory(),
						"/xbl/avatar.jpg");
				uploadAvatar(cameraAvatar.getPath());
				break;
			case 300: // gallery photo

				if (result.getDataString() == null
						|| result.getDataString().contains("content://media/")) {
					if (result.getData() != null) {
						// look up the file path of the picked image
						Cursor cursor = getContentResolver().query(
								result.getData(), null, null, null, null);
						String filePath = null;
						if (cursor.moveToFirst()) {
							filePath = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						cursor.close();
						uploadAvatar(filePath);
					} else {
						// no Uri returned, upload the bitmap from the extras
						Bundle bundle = result.getExtras();
						Bitmap bitmap = null;
						if (bundle != null) {
							bitmap = (Bitmap) bundle.get("data");
						}
						new AvatarUploadTask(MyPersonalPageActivity.this,
								bitmap).execute();
					}
				} else {

					if (Build.VERSION.SDK_INT < 19) {
						uploadAvatar(result.getData().getPath());
					} else {
						uploadAvatar(AppUtils.getPathFromUri(this, result.getData()));
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_label:
			finish();

			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

			break;
		case R.id.back: // avatar
		case R.id.message:
			// open the message activity
			Intent intent = new Intent(this, MessagePageActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPullChanged(int changedFrom) {
		if (changedFrom == 0) {
			// camera service
			Camera mCamera = AppUtils.openCamera();
			if (mCamera == null) {
				DialogHelper
						.createBuilder(MyPersonalPageActivity.this,
								MyPersonalPageActivity.this
										.getSupportFragmentManager())
						.setTitle("温馨提示")
						.setMessage("下班啦没有访问摄像头的权限")
						.setPositiveButton("确定")
						.setNegativeButton("取消")
						.setTag("camera").show();
				this.setTheme(R.style.Theme_AppDialog);
			} else {
				// the camera was only opened to check access, free it again
				mCamera.release();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (AppUtils.hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"/xbl/avatar.jpg")));
					startActivityForResult(intent,
							200);
				}
			}
		} else {
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				startActivityForResult(intent,
						300);
			} else {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(intent,
						300);
			}
		}
	}

	@Override
	public final void onPullEnd() {
	}

	@Override
	public final void onUploadResult(int requestType, Object result) {
		switch (requestType) {
		case 16:
			if (result != null) {
				String url = (String) result;

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				SharedPreferences prefs2 = this.getSharedPreferences(
						"pre_user_info", 0);

				final String uname = prefs2
						.getString("mobile", null);
				params.add(new BasicNameValuePair("mobile", uname));
				params.add(new BasicNameValuePair("bg_img", url));
				HttpPostTask2 task = new HttpPostTask2(
						"http://app.example/profile/editUserBgImg", params,
						21);
				task.setCallback(this);
				task.execute();
				profileFragment.displayFeedImage(url);
			}
			break;
		default:
		}

	}
}
