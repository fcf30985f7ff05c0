/*
 * Implements com.tencent.tauth.b for BindSocialAccountActivity, and the requestType fixed at
 * construction decides what a(Object) does with its argument. For type 0 the argument is taken as
 * a login JSON object: the QQ bind switch is synced, the login is saved through saveQqLogin, a
 * user-info object is built from the shared tencentClient, a BindSocialAccountRunnable is started
 * on a new thread with a share Bundle, and then fetchQqUserInfo is called. For type 1 the fields
 * of a JSON result are copied into a new UserProfile held on the activity.
 */
package com.zennotor.wolonge.activity;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.zennotor.wolonge.bean.UserProfile;

final class BindTencentListener implements com.tencent.tauth.b {
	final BindSocialAccountActivity activity;

	/**
	 * A value of 0 takes the login path in a(Object) and 1 takes the profile-copy path; any other
	 * value makes a(Object) do nothing.
	 */
	private int requestType;

	public BindTencentListener(BindSocialAccountActivity activity, int _requestType) {
		this.activity = activity;
		this.requestType = _requestType;
	}

	@Override
	public final void a() {
		String TAG = BindSocialAccountActivity.TAG;
	}

	@Override
	public final void a(com.tencent.tauth.d e) {
		String TAG = BindSocialAccountActivity.TAG;
		new StringBuilder("TencentAuthoriseListener ").append(e.b)
				.append(e.c);
	}

	@Override
	public final void a(Object arg0) {
		if (requestType == 0) {
			this.activity.qqBindSwitch.setChecked(BindSocialAccountActivity.tencentClient.b());

			// The cast throws ClassCastException if arg0 is not a JSONObject, and then none of the
			// later steps run.
			BindSocialAccountActivity
					.saveQqLogin((JSONObject) arg0);

			this.activity.qqUserInfo = new com.tencent.connect.c.d(
					BindSocialAccountActivity.tencentClient.c());

			// The share parameters list one image path, dm.jpg at the root of external storage;
			// the file's existence is not checked here.
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", "1111");
			params.putString("summary", "111");
			params.putString("targetUrl", "http://www.qq.com");
			ArrayList<String> imgurls = new ArrayList<String>();
			File sdcard = Environment.getExternalStorageDirectory();
			File shareImage = new File(sdcard, "dm.jpg");
			imgurls.add(shareImage.getPath());
			params.putStringArrayList("imageUrl", imgurls);

			String TAG = BindSocialAccountActivity.TAG;

			// The activity is passed twice. The runnable runs on its own thread, so
			// fetchQqUserInfo below may run before it finishes.
			BindSocialAccountRunnable runnable = new BindSocialAccountRunnable(
					activity, activity, params);
			new Thread(runnable).start();

			activity.fetchQqUserInfo();

		} else if (requestType == 1) {
			activity.qqUserBean = new UserProfile();
			JSONObject result = (JSONObject) arg0;

			// getString throws JSONException at the first missing key. qqUserBean is already
			// assigned, so a profile holding only the earlier fields stays on the activity, and
			// the exception is only printed.
			try {
				// Each key feeds the setter in its own statement; for example figureurl_2 goes to
				// setLoginToken and level goes to setEmail. Changing a key therefore changes which
				// profile field it fills.
				activity.qqUserBean.setCity(result
						.getString("city"));
				activity.qqUserBean.setDeviceToken(result
						.getString("figureurl"));
				activity.qqUserBean.setWorkingYears(result
						.getString("figureurl_1"));
				activity.qqUserBean.setLoginToken(result
						.getString("figureurl_2"));
				activity.qqUserBean.setProfession(result
						.getString("figureurl_qq_1"));
				activity.qqUserBean.setAvatarUrl(result
						.getString("figureurl_qq_2"));
				activity.qqUserBean.setGender(result
						.getString("gender"));
				activity.qqUserBean.setIndustry(result
						.getString("is_lost"));
				activity.qqUserBean
						.setBackgroundImage(result
								.getString("is_yellow_vip"));
				activity.qqUserBean
						.setName(result
								.getString("is_yellow_year_vip"));
				activity.qqUserBean.setEmail(result
						.getString("level"));
				activity.qqUserBean.setMobile(result
						.getString("msg"));
				activity.qqUserBean.setNickName(result
						.getString("nickname"));
				activity.qqUserBean.setProvince(result
						.getString("province"));
				activity.qqUserBean.setCompany(result
						.getString("ret"));
				activity.qqUserBean.setSkills(result
						.getString("vip"));
				activity.qqUserBean
						.setJob(result
								.getString("yellow_vip_level"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
