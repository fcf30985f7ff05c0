/*
 * Handles the three outcomes of a Weibo SDK exchange for BindSocialAccountActivity: a result
 * Bundle, a cancel, or an exception. The Bundle path rebuilds activity.weiboAuth from the values.
 * When its a() check passes, it refreshes the activity's token info, writes three values to the
 * "com_weibo_sdk_android" preferences, shows the success toast and starts follow-up requests.
 * Otherwise it shows a failure toast. Cancel and exception each only show a long toast.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennotor.wolonge.R;

/**
 * 授权登录完成回调接口
 */
final class BindSocialAccountAuthListener implements com.sina.weibo.sdk.a.d {

	final BindSocialAccountActivity activity;
	
	BindSocialAccountAuthListener(BindSocialAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(Bundle values) {
		activity.weiboAuth = com.sina.weibo.sdk.a.a_2.a(values);
		if (activity.weiboAuth.a()) {
			BindSocialAccountActivity.updateTokenInfo(activity);
			// 保存 Token 到 SharedPreferences
			Context context = activity;
			com.sina.weibo.sdk.a.a_2 token = activity.weiboAuth;
			if (context != null && token != null) {
				// The token's b(), c() and d() values are stored under "uid", "access_token" and
				// "expires_in". commit() writes them synchronously, before the follow-up requests
				// below start.
				SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
				editor.putString("uid", token.b());
				editor.putString("access_token", token.c());
				editor.putLong("expires_in", token.d());
				editor.commit();
			}
			Toast.makeText(activity, R.string.weibo_auth_success, Toast.LENGTH_SHORT).show();
			new com.sina.weibo.sdk.d.a.c(activity.weiboAuth).a(activity.weiboAuth.b(), new BindWeiboCallback(activity, 3));
			activity.loadWeiboStatuses();
			Bitmap bitmap = BitmapFactory.decodeFile("");
			activity.shareWeiboStatus("s;lkf;kgfk",bitmap,"","");
		} else {
			String code = values.getString("code");
			String message = activity.getString(R.string.weibo_auth_failed);
			// A non-empty "code" from the Bundle is added on a new line of the failure toast; a
			// missing or empty code leaves the plain message.
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void a() {
		Toast.makeText(activity, R.string.weibo_auth_cancel, Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c e) {
		Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	
}
