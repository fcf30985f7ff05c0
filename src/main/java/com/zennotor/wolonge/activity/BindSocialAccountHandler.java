package com.zennotor.wolonge.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Dispatches on message code 0 or 1. Messages with any other code are ignored.
 */
final class BindSocialAccountHandler extends Handler {
	final BindSocialAccountActivity activity;

	BindSocialAccountHandler(BindSocialAccountActivity paramBindSocialAccountActivity) {
		this.activity = paramBindSocialAccountActivity;
	}

	@Override
	public final void handleMessage(Message params) {
		if (params.what == 0) {
			// A code 0 message must carry a JSONObject in obj, or this cast throws.
			JSONObject localJSONObject = (JSONObject) params.obj;
			if (localJSONObject.has("nickname")) {
			}
		} else if (params.what == 1) {
			Object localObject = params.obj;
		}
	}
}
