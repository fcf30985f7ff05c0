/*
 * Handler bound to RegisterThreeActivity whose handleMessage is empty, so any message sent to it
 * has no effect.
 */
package com.zennotor.wolonge.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息监听器
 */
final class RegisterThreeHandler extends Handler {

	final RegisterThreeActivity activity;
	
	RegisterThreeHandler(RegisterThreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
	
}
