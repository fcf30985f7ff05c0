/*
 * Handles Weibo SDK responses for BindSocialAccountActivity and branches on the requestType set at
 * construction. Types 0 and 1 parse a paged user list into activity.pendingItems, store
 * next_cursor and chain another load. Type 3 shows a toast built from a parsed user. Type 2 logs a
 * non-empty response and shows a toast chosen by the response's leading text. The second a method
 * turns the SDK exception's message into an error object and shows it in a toast.
 */
package com.zennotor.wolonge.activity;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BindWeiboCallback implements com.sina.weibo.sdk.net.g {
	final BindSocialAccountActivity activity;

	private int requestType;

	public BindWeiboCallback(BindSocialAccountActivity activity, int type) {
		this.activity = activity;
		this.requestType = type;
	}

	@Override
	public final void a(String response) {
		if (requestType < 2) {
			try {
				JSONObject json = new JSONObject(response);

				JSONArray users = json.getJSONArray("users");
				for (int i = 0; i < users.length(); i++) {
					com.sina.weibo.sdk.d.a.b.e user = com.sina.weibo.sdk.d.a.b.e
							.a(users.getJSONObject(i));
					activity.pendingItems.add(user);
				}

				// The ids and previous_cursor values are read but discarded, so their only effect
				// is to throw when a key is missing. A JSONException stops the chain, and the
				// users already added stay in pendingItems.
				json.getString("ids");
				int next_cursor = json.getInt("next_cursor");
				json.getInt("previous_cursor");
				int total_number = json.getInt("total_number");

				// Type 0 stores the cursor in pageNo and type 1 stores it in pageSize, but the
				// test below compares pageNo. For example, with next_cursor 20 and total_number
				// 50, type 0 sets pageNo to 20; since 20 <= 50, loadWeiboStatuses runs again.
				if (requestType == 0) {
					activity.pageNo = next_cursor;
				} else
					activity.pageSize = next_cursor;

				if (activity.pageNo <= total_number) {
					if (requestType == 0) {
						activity.loadWeiboStatuses();
					} else {
						activity.loadWeiboMore();
					}
				} else {
					// Once pageNo exceeds total_number, type 0 moves on to loadWeiboMore and type
					// 1 stops.
					if (requestType == 0) {
						activity.loadWeiboMore();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == 3) {
			com.sina.weibo.sdk.d.a.b.e user = com.sina.weibo.sdk.d.a.b.e
					.a(response);
			Toast.makeText(activity, user.h, Toast.LENGTH_LONG).show();
		} else if (requestType == 2 && !TextUtils.isEmpty(response)) {

			com.sina.weibo.sdk.c.a_2.b(BindSocialAccountActivity.TAG, response);

			// The branch is chosen by a prefix match on the raw text, so any other leading text
			// falls through to the plain toast of the whole response.
			if (response.startsWith("{\"statuses\"")) {
				com.sina.weibo.sdk.d.a.b.d statuses = com.sina.weibo.sdk.d.a.b.d
						.a(response);
				// No toast is shown when parsing returns null or field e is not positive.
				if (null != statuses && statuses.e > 0) {
					Toast.makeText(
							activity,
							"\u83b7\u53d6\u5fae\u535a\u4fe1\u606f\u6d41\u6210\u529f, \u6761\u6570: "
									+ statuses.a.size(), Toast.LENGTH_LONG)
							.show();
				}
			} else if (response.startsWith("{\"created_at\"")) {
				com.sina.weibo.sdk.d.a.b.c status = com.sina.weibo.sdk.d.a.b.c
						.a(response);
				Toast.makeText(
						activity,
						"\u53d1\u9001\u4e00\u9001\u5fae\u535a\u6210\u529f, id = "
								+ status.b, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public final void a(com.sina.weibo.sdk.b.c e) {
		String TAG = BindSocialAccountActivity.TAG;
		e.getMessage();
		com.sina.weibo.sdk.d.a.b.a_2 er = com.sina.weibo.sdk.d.a.b.a_2.a(e
				.getMessage());
		Toast.makeText(activity, er.toString(), Toast.LENGTH_LONG).show();
	}
}
