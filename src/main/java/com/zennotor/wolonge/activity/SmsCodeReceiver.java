/*
 * Listens for incoming SMS on behalf of ChangPwdActivity and fills codeInput with the first run of
 * six digits found in a message body.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zennotor.wolonge.Util.AppUtils;

final class SmsCodeReceiver extends BroadcastReceiver {
	final ChangPwdActivity activity;

	SmsCodeReceiver(ChangPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
		if (SMS_ACTION.equals(intent.getAction())) {

			SmsMessage[] messages = AppUtils.getSmsMessages(intent);
			// Messages are scanned in order, so when several contain a match, the code from the
			// last one ends up in codeInput.
			if (messages.length > 0) {
				for (SmsMessage curMsg : messages) {
					// \d{6} matches six consecutive digits anywhere in the body, so a longer
					// number such as 1234567 yields 123456.
					Pattern pattern = Pattern.compile("\\d{6}");
					Matcher matcher = pattern.matcher(curMsg
							.getDisplayMessageBody());
					if (matcher.find()) {
						activity.codeInput.setText(matcher.toMatchResult()
								.group(0));
					}
				}
			}
		}
	}
}
