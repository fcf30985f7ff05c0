/*
 * Fills RegisterThreeActivity's code field from incoming SMS. For an SMS_RECEIVED broadcast it
 * walks each message that AppUtils.getSmsMessages returns and writes the first run of six digits
 * found in its body into codeEdit.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.zennotor.wolonge.Util.AppUtils;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信接收器
 */
final class RegisterThreeSmsReceiver extends BroadcastReceiver {

	final RegisterThreeActivity activity;
	
	RegisterThreeSmsReceiver(RegisterThreeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			SmsMessage[] messages = AppUtils.getSmsMessages(intent);
			if (messages.length > 0) {
				for (SmsMessage message : messages) {
					String msg = message.getDisplayMessageBody();
					Pattern p = Pattern.compile("\\d{6}");
					Matcher m = p.matcher(msg);
					// Only the first six-digit run in a message is used, so "1234567" yields
					// 123456. When several messages match, each setText overwrites the last, and
					// the final match wins.
					if (m.find()) {
						MatchResult result = m.toMatchResult();
						String code = result.group(0);
						activity.codeEdit.setText(code);
					}
				}
			}
		}
	}
}
