/*
 * Builds a share request on any message, ignoring its contents. The request holds a time-stamped
 * invitation title, a target URL, a local icon path under external storage and the app name. It
 * passes the request to qqApi.a with a new ShareListener.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ShareHandler extends Handler {
	final PublishShareActivity activity;

	ShareHandler(PublishShareActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		// The icon path is built as /xbl/share_icon.png under the external storage root, whether
		// or not the file exists yet.
		File iconFile = new File(Environment.getExternalStorageDirectory(),
				"/xbl/share_icon.png");
		Bundle shareParams = new Bundle();
		shareParams.putInt("req_type", 1);
		// The title is the formatted time (now) followed by a fixed invitation text.
		shareParams
				.putString(
						"title",
						this.activity.timeFormat.format(
								this.activity.now)
								+ "，我终于满血复活下班啦！你们都在忙什么呢？快来成为我的下班啦好友，看看我下班后的计划，一起HIGH一下吧！");
		shareParams.putString("targetUrl", "http://share.example");
		shareParams.putString("imageUrl", iconFile.getPath());
		shareParams.putString("appName", "下班啦");

		// The activity, the bundle and a ShareListener holding this handler are passed together.
		this.activity.qqApi.a(this.activity, shareParams,
				new ShareListener(this));
	}
}
