/*
 * Yields a stable device token: the system ANDROID_ID when present, else one random id that is
 * created once and then reused from preferences.
 */
package com.zennotor.wolonge.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Gives the device token sent with registration: the device's ANDROID_ID, or, when it has none, a
 * random id made once and kept in prefs "pre_settings" under "device_token".
 */
public final class ActivityHelper
{
	private final Context context;

	public ActivityHelper(Context context)
	{
		// Keeping the application context means this helper never holds an Activity.
		this.context = context.getApplicationContext();
	}

	public String getDeviceToken()
	{
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId))
			return androidId;
		SharedPreferences prefs = context.getSharedPreferences("pre_settings", 0);
		String token = prefs.getString("device_token", null);
		if (token == null)
		{
			// A dashless UUID of 32 hex characters; commit writes it before returning, so later
			// calls reuse it.
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_token", token).commit();
		}
		return token;
	}
}
