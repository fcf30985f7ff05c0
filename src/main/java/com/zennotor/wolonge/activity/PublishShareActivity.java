/*
 * Shows the time captured when the screen opens and lets the user send one fixed invitation text
 * through WeChat, Weibo, QQ or the phone contacts screen. onCreate stores that instant in now and
 * sets up timeFormat, and every share path formats the same instant into its message. onClick
 * dispatches on the clicked view's id. The Weibo case gathers its content from buildTextObject,
 * buildImageObject and buildWebpageObject. The QQ case first makes sure a share icon file exists
 * on external storage, either by starting a copy thread or by messaging handler directly.
 */
package com.zennotor.wolonge.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.Util.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.tauth.Tencent;

import info.hoang8f.widget.FButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class PublishShareActivity extends SwipeBackActivity implements
		View.OnClickListener {
	/************** 微信 ******************/
	private com.tencent.b.b.e.a_2 wechatApi;
	private View wechatButton;
	/************** 微信 ******************/

	/************** 微博 ******************/
	private com.sina.weibo.sdk.api.a.f weiboApi;
	private View weiboButton;
	/************** 微博 ******************/

	/************** QQ空间api ******************/
	Tencent qqApi;
	private View qqButton;
	/************** QQ空间api ******************/

	/* 中间显示的现在时间 */
	private TextView timeText;
	/* 元气值！ */
	private FButton exciteButton;
	/* 返回！ */
	private TextView backButton;
	/*
	 * 时间设置
	 */
	SimpleDateFormat timeFormat;
	/**
	 * Assigned only in onCreate, so every shared message carries the time the screen opened, not
	 * the time of the click.
	 */
	Date now;

	private SwipeBackLayout swipeBackLayout;
	private View contactsButton;

	/**
	 * Each share case creates its SDK client again on every click, and no client is kept between
	 * clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_button_wechat:
			/***********************************
			 * 微信
			 ***********************************/

			wechatApi = com.tencent.b.b.e.b.a(PublishShareActivity.this,
					getString(R.string.wechat_app_id));
			wechatApi.a(getString(R.string.wechat_app_id));

			com.tencent.b.b.d.f webpage = new com.tencent.b.b.d.f();
			webpage.a = "http://app.example";
			com.tencent.b.b.d.d wxMessage = new com.tencent.b.b.d.d(webpage);
			wxMessage.b = timeFormat.format(now)
					+ "，我终于满血复活下班啦！你们都在忙什么呢？快来成为我的下班啦好友，看看我下班后的计划，一起HIGH一下吧！";
			Bitmap thumbSource = BitmapFactory.decodeResource(getResources(),
					R.drawable.xiabanla_1314687937);
			// The thumbnail is forced to 150x150 with filtering, and the decoded source is
			// recycled because only the scaled copy is used after this.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbSource, 150, 150, true);
			thumbSource.recycle();
			wxMessage.d = BitmapUtil.compressBitmap(thumbBmp);

			com.tencent.b.b.d.b wxReq = new com.tencent.b.b.d.b();
			// The prefix plus the current millisecond count gives each click a different value.
			wxReq.a = "webpage" + System.currentTimeMillis();
			wxReq.c = wxMessage;
			// 朋友圈
			wxReq.d = 1;
			// The request is handed over only after its message, the value 1 and the id string are
			// all set.
			wechatApi.a(wxReq);

			/***********************************
			 * 微信
			 ***********************************/
			break;
		case R.id.share_button_weibo:
			/***********************************
			 * 微博
			 ***********************************/
			weiboApi = com.sina.weibo.sdk.api.a.n.a(this,
					getString(R.string.weibo_app_key));
			weiboApi.d();

			// A PublishShareActivityToastCallback bound to this activity is registered only when
			// this check returns false.
			if (!weiboApi.a()) {
				weiboApi.a(new PublishShareActivityToastCallback(PublishShareActivity.this));
			}

			try {
				// Sending happens only when this call returns true, and a false result ends the
				// case with no toast.
				boolean ret = weiboApi.a(true);
				if (ret) {
					if (weiboApi.b()) {
						// The returned level picks the message type: at or above 10351 an i
						// message with separate text, image and webpage fields is sent in an h
						// request, and below it an h message is sent in a g request.
						int supportApiLevel = weiboApi.c();
						// 客户端支持的API版本足够时发送多消息，否则发送单消息
						if (supportApiLevel >= 10351) {
							com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();

							weiboMessage.a = buildTextObject();

							weiboMessage.b = buildImageObject();

							weiboMessage.c = buildWebpageObject();

							com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
							request.a = String.valueOf(System
									.currentTimeMillis());
							request.b = weiboMessage;
							weiboApi.a(request);
						} else {
							com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

							weiboMessage.a = buildTextObject();
							weiboMessage.a = buildImageObject();
							weiboMessage.a = buildWebpageObject();

							com.sina.weibo.sdk.api.a.g request = new com.sina.weibo.sdk.api.a.g();
							request.a = String.valueOf(System
									.currentTimeMillis());
							request.b = weiboMessage;
							weiboApi.a(request);
						}
					} else {
						// This is reached when the b() check fails, and the user sees the
						// not-supported string.
						Toast.makeText(this, R.string.weibosdk_not_support,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (com.sina.weibo.sdk.b.e e) {
				// Only the SDK's own e exception is caught here, and its message is shown as a
				// long toast.
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			/***********************************
			 * 微博
			 ***********************************/
			break;
		case R.id.qq_share:
			/***********************************
			 * QQ
			 ***********************************/
			qqApi = Tencent.createInstance(getString(R.string.qq_key),
					getApplicationContext());

			// The icon sits at a fixed path under the external storage root, so it is copied once
			// and later clicks reuse the file.
			File token = new File(Environment.getExternalStorageDirectory(),
					"/xbl/share_icon.png");
			if (!token.exists()) {
				File folder = token.getParentFile();
				if (!folder.exists()) {
					// The folder is created before the copy thread is given a file inside it.
					folder.mkdirs();
				}
				InputStream inputStream = null;
				try {
					// If the asset cannot be opened, the exception is printed and the copy thread
					// still receives a null stream.
					inputStream = getAssets().open("share_icon.png");
				} catch (IOException e) {
					e.printStackTrace();
				}

				ShareImageCopyThread copyThread = new ShareImageCopyThread(
						PublishShareActivity.this, token, inputStream);
				// onClick returns right away, and nothing after this waits for the copy to finish.
				copyThread.start();
			} else {
				// The file already exists, so message 0 is posted to handler immediately and no
				// copy is made.
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.back_button:
			finish();
			// This runs after finish so that the closing uses the slide animation.
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.excite_button:
			/*
			 * 回到Main页面
			 */
			Intent intent = new Intent(this, NewMainActivity.class);
			// The intent_type extra "excite" tags this launch, and this screen stays open
			// underneath because finish is not called.
			intent.putExtra("intent_type", "excite");
			startActivity(intent);
			break;
		case R.id.contacts_button:
			Intent intent1 = new Intent(this, PhoneContactsActivity.class);
			// Contacts get the same text as the other shares, with the link appended in full-width
			// parentheses.
			intent1.putExtra(
					"text",
					timeFormat.format(now)
							+ "，我终于满血复活下班啦！你们都在忙什么呢？快来成为我的下班啦好友，看看我下班后的计划，一起HIGH一下吧！（http://app.example）");
			intent1.putExtra("title", "通知好友");
			startActivity(intent1);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/* 分享图标就绪后进行QQ分享 */
	Handler handler = new ShareHandler(this);

	/**
	 * 创建多媒体（文本）消息对象。
	 * 
	 * @return 多媒体（文本）消息对象。
	 */
	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		textObject.g = timeFormat.format(now)
				+ "，我终于满血复活下班啦！你们都在忙什么呢？快来成为我的下班啦好友，看看我下班后的计划，一起HIGH一下吧！";
		return textObject;
	}

	/**
	 * 创建多媒体（图片）消息对象。
	 * 
	 * @return 多媒体（图片）消息对象。
	 */
	private ImageObject buildImageObject() {
		ImageObject imageObject = new ImageObject();
		// The bitmap comes straight from the resource drawable at full size and is not recycled
		// here.
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.xiabanla_1314687937)).getBitmap();
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			// The whole image is compressed to JPEG at quality 85 with no scaling, unlike the two
			// 150x150 thumbnails.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
			imageObject.g = os.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure g is never set, and the object is still returned.
			com.sina.weibo.sdk.c.a_2.c("Weibo.ImageObject", "put thumb failed");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A random UUID with its four dashes removed leaves 32 hex characters.
		mediaObject.c = UUID.randomUUID().toString().replace("-", "");
		mediaObject.d = "下班啦下载地址";
		mediaObject.e = "下班啦App介绍";
		// 设置缩略图
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.xiabanla_1314687937);
		// This 150x150 size matches the WeChat thumbnail.
		Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
		thumb.recycle();
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
			mediaObject.f = os.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			com.sina.weibo.sdk.c.a_2.c("Weibo.BaseMediaObject", "put thumb failed");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		mediaObject.a = "http://app.example";
		mediaObject.g = timeFormat.format(now)
				+ "，我终于满血复活下班啦！你们都在忙什么呢？快来成为我的下班啦好友，看看我下班后的计划，一起HIGH一下吧！";

		return mediaObject;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_share);

		backButton = (TextView) findViewById(R.id.back_button);
		timeText = (TextView) findViewById(R.id.time_throw_text);
		exciteButton = (FButton) findViewById(R.id.excite_button);

		// //////////// 微信 /////////////
		wechatButton = findViewById(R.id.share_button_wechat);
		// //////////// 微信 /////////////
		// //////////// 微博/////////////
		weiboButton = findViewById(R.id.share_button_weibo);
		// //////////// 微博/////////////
		// //////////// QQ空间/////////////
		qqButton = findViewById(R.id.qq_share);
		// //////////// QQ空间/////////////
		// //////////// 通讯录/////////////
		contactsButton = findViewById(R.id.contacts_button);
		// //////////// 通讯录/////////////

		backButton.setOnClickListener(PublishShareActivity.this);
		// 24-hour format, so 6:05 pm shows as 18:05.
		timeFormat = new SimpleDateFormat("HH:mm");
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/CAI978.ttf");
		timeText.setTypeface(fontFace);
		// onClick and all three build helpers read timeFormat and now, so both must be set here
		// before any button can be pressed.
		now = new Date();
		timeText.setText(timeFormat.format(now));
		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		exciteButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		swipeBackLayout = getSwipeBackLayout();
		// The swipe-to-close gesture is tracked only from the left edge.
		swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, so the slide transition is requested whenever this screen
		// leaves the foreground, not only when going back.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
