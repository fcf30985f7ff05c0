/*
 * A Handler tied to ChangPwdActivity whose handleMessage ignores every message.
 */
package com.zennotor.wolonge.activity;

import android.os.Handler;
import android.os.Message;

final class ChangPwdHandler extends Handler {
	final ChangPwdActivity activity;

	ChangPwdHandler(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
	}
}
