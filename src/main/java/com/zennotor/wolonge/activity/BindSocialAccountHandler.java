/*
 * Receives messages for BindSocialAccountActivity on the handler's thread and branches on
 * message.what. For what 0 it casts the payload to a JSONObject and checks for a "nickname" key.
 */
package com.zennotor.wolonge.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class BindSocialAccountHandler extends Handler {
	final BindSocialAccountActivity activity;

	BindSocialAccountHandler(BindSocialAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			// Any other payload type on a what-0 message throws ClassCastException here.
			JSONObject json = (JSONObject) message.obj;
			if (json.has("nickname")) {
			}
		} else if (message.what == 1) {
			Object localObject = message.obj;
		}
	}
}
