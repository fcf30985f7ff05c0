/*
 * Turns push payloads delivered as start intents into notifications, badge counters and
 * broadcasts. Each call reads the title, the content and a JSON extra whose goto value picks the
 * target screen. It then bumps the matching counter in pre_notifies, broadcasts an update, and
 * posts a notification whose tap opens the target. When NewMainActivity is not running, the tap
 * opens the main screen beneath the target so Back returns there. goto 13 updates state without
 * any notification. The id and request-code counters live in the service instance, so they restart
 * from 1 if the service is recreated.
 */
package com.zennotor.wolonge.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.activity.FriendsLoopNewActivity;
import com.zennotor.wolonge.activity.NewFriendsActivity;
import com.zennotor.wolonge.activity.NewMainActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiNotificationService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/** 通知的id */
	int notificationId = 1;
	/** PendingIntent的请求码 */
	int pendingRequestCode = 1;
	private SharedPreferences notifyPrefs;

	@Override
	public void onCreate() {
		super.onCreate();
		// This file holds the ct, msg, sys and count badge counters; the goto 6 and 13 branches
		// reopen the same file by name for their flags.
		notifyPrefs = getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
	}

	/**
	 * These are fields rather than locals: when parsing fails they keep the values from the
	 * previous message, and gotoType starts at 0, which falls to the plain-notification branch.
	 */
	private int gotoType;
	private String feedId;
	private String uid;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// 消息标题
			String title = intent.getStringExtra("title");
			// 消息内容
			String content = intent.getStringExtra("content");
			// 透传内容:goto(跳转类型),uid(用户id),feed_id(评论详情的feed id)
			String touChuanInfo = intent.getStringExtra("touchuan");
			// 系统默认声音
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// 构建通知栏..
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher_small).setLargeIcon(bitmap)
					.setContentTitle(title)
					.setTicker(title) // 通知首次出现在通知栏，带上升动画效果的
					.setVibrate(new long[] { 100, 400, 100, 400 }) // 描述震动的一个数组，第一个参数为等待多长的时间才开始震动，第二个参数时震动的时长，也是以毫秒为单位，之后会交替出现
					.setSound(sound) // 通知声音
					.setContentText(content)
					.setOnlyAlertOnce(true)// 设置只有在通知栏第一次出现的时候该通知的alert才会出现，后续发生变化的时候不会出现该alert
					.setAutoCancel(true);// 设置点击通知栏该通知会自动消失

			try {

				// 结构化数据透传内容
				JSONObject jsonTouChuan = new JSONObject(touChuanInfo);
				// goto and uid are required, so a payload missing either one throws before feed_id
				// is read; feed_id is optional and becomes an empty string when absent.
				gotoType = jsonTouChuan.getInt("goto");
				uid = jsonTouChuan.getString("uid");
				feedId = jsonTouChuan.optString("feed_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Intent resultIntent;
			// 1-4对应四个评论fragment
			if (gotoType > 0 && gotoType <= 4) {
				// The type extra is 0 for goto 1 and 2, 1 for goto 3 and 2 for goto 4, and each
				// case increments its own counter before broadcasting.
				resultIntent = new Intent(this, NewMainActivity.class);
				if (gotoType == 1 || gotoType == 2) {// 评论和被赞
					int num = notifyPrefs.getInt("ct", 0);
					resultIntent.putExtra("type", "0");
					// Read-then-write increment, so for example ct 3 becomes 4; the broadcast is
					// sent after the commit, so receivers read the new count.
					notifyPrefs.edit().putInt("ct", num + 1).commit();
					// 发送广播通知更新
					Intent sendBroadcast = new Intent("com.zennotor.receive.ct");
					sendBroadcast(sendBroadcast);

				} else if (gotoType == 3) {// 私信
					resultIntent.putExtra("type", "1");
					int num = notifyPrefs.getInt("msg", 0);
					notifyPrefs.edit().putInt("msg", num + 1).commit();
					// 发送广播通知更新
					Intent sendBroadcast = new Intent("com.zennotor.receive.msg");
					sendBroadcast(sendBroadcast);
				} else if (gotoType == 4) {// 系统信息
					resultIntent.putExtra("type", "2");
					int num = notifyPrefs.getInt("sys", 0);
					notifyPrefs.edit().putInt("sys", num + 1).commit();
					// 发送广播通知更新
					Intent sendBroadcast = new Intent("com.zennotor.receive.sys");
					sendBroadcast(sendBroadcast);
				}

			} else if (gotoType == 5 || gotoType == 9) {// 新的好友
				resultIntent = new Intent(this, NewFriendsActivity.class);
				// 发送广播通知更新
				int num = notifyPrefs.getInt("count", 0);
				notifyPrefs.edit().putInt("count", num + 1).commit();
				Intent sendBroadcast = new Intent("com.zennotor.receive.friends.change");
				sendBroadcast(sendBroadcast);
			} else if (gotoType == 6) {// 他人主页
				resultIntent = new Intent(this, OtherPersonPageActivity.class);
				resultIntent.putExtra("uid", uid);

				// This is the same pre_notifies file as notifyPrefs; fri_list is committed before
				// the broadcast goes out.
				SharedPreferences sharedPreferences = getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean("fri_list", true).commit();
				Intent sendBroadcast = new Intent("com.zennotor.update.friends.service");
				sendBroadcast(sendBroadcast);
			} else if (gotoType == 10) { // 评论详情
				resultIntent = new Intent(this, CommentsDetailActivity.class);
				resultIntent.putExtra("id", feedId);
				// goto 10 and 11 both open the comment detail for feed_id; only 10 adds from_type
				// 0.
				resultIntent.putExtra("from_type", 0);
			} else if (gotoType == 11) { // 评论详情
				resultIntent = new Intent(this, CommentsDetailActivity.class);
				resultIntent.putExtra("id", feedId);
			} else if (gotoType == 12) { // 好友圈新动态
				Intent sendBroadcast = new Intent("com.zennotor.friends.msg.update");

				resultIntent = new Intent(this, FriendsLoopNewActivity.class);
				resultIntent.putExtra("from_gt", true);
				sendBroadcast(sendBroadcast);
			} else if (gotoType == 13) {// 感兴趣的人
				Intent sendBroadcast = new Intent("com.zennotor.interest.num.update");
				SharedPreferences cc = getSharedPreferences("pre_notifies", Context.MODE_PRIVATE);
				// interest is set only once, and the broadcast fires only on that first time;
				// later type-13 pushes change nothing while the flag stays true.
				if (!cc.getBoolean("interest", false)) {
					cc.edit().putBoolean("interest", true).commit();
					sendBroadcast(sendBroadcast);
				}
				// 不弹出通知
				return super.onStartCommand(intent, flags, startId);
			} else {
				// Unknown types, including 0, still post a notification; when the main screen is
				// active, the tap carries an empty Intent instead of reopening it.
				Intent emptyIntent = new Intent();
				Intent backIntent = new Intent(this, NewMainActivity.class);
				if (gotoType > 0 && gotoType <= 4) {
					backIntent.putExtra("from_getui_comment", true);
				} else if (gotoType == 5 || gotoType == 9) {
					backIntent.putExtra("from_getui_friends", true);
				}
				// A fresh request code per PendingIntent keeps FLAG_UPDATE_CURRENT from
				// overwriting the extras of an earlier notification's intent.
				PendingIntent pendingIntent;
				// isActive is read when the notification is built, not when it is tapped.
				if (NewMainActivity.isActive)
					pendingIntent = PendingIntent.getActivity(this, pendingRequestCode++,
							emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				else
					pendingIntent = PendingIntent.getActivity(this, pendingRequestCode++, backIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(pendingIntent);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = notificationBuilder.build();
				// notificationId++ gives each notification its own id, so a new push never
				// replaces an earlier one.
				notificationManager.notify(notificationId++, notification);
				return super.onStartCommand(intent, flags, startId);
			}

			// 主页未运行时先打开主页再打开目标页
			Intent backIntent = new Intent(this, NewMainActivity.class);
			// The main screen placed beneath the target gets from_getui_comment for types 1-4 and
			// from_getui_friends for 5 and 9; other types get no extra.
			if (gotoType > 0 && gotoType <= 4) {
				backIntent.putExtra("from_getui_comment", true);
			} else if (gotoType == 5 || gotoType == 9) {
				backIntent.putExtra("from_getui_friends", true);
			}
			// Needed because the activities are started from a service, outside any existing task.
			backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent;
			// Example: a goto 3 push while the main screen is closed yields getActivities with
			// [main, main with type 1]; when the main screen is open, only the target Intent is
			// used.
			if (NewMainActivity.isActive)
				pendingIntent = PendingIntent.getActivity(this, pendingRequestCode++,
						resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			else
				pendingIntent = PendingIntent.getActivities(this, pendingRequestCode++,
						new Intent[] { backIntent, resultIntent },
						PendingIntent.FLAG_UPDATE_CURRENT);

			notificationBuilder.setContentIntent(pendingIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = notificationBuilder.build();
			notificationManager.notify(notificationId++, notification);
		}
		// Also reached for a null intent, which posts nothing.
		return super.onStartCommand(intent, flags, startId);
	}

}
