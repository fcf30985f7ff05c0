/*
 * Broadcast receiver that reloads ConcernCompaniesListTestActivity's followed companies when the
 * company-list update action arrives, posting the request with the activity as callback.
 */
package com.zennotor.wolonge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.async.HttpPostTask;

final class ConcernCompaniesReceiver extends BroadcastReceiver {
	final ConcernCompaniesListTestActivity activity;

	ConcernCompaniesReceiver(ConcernCompaniesListTestActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("com.zennotor.update.company.list".equals(intent.getAction())) {
			List list = new ArrayList();
			// Without a uid the request is still sent, just with an empty parameter list.
			if (activity.uid != null)
				list.add(new BasicNameValuePair("uid", activity.uid));
			// Request code 6 goes to the task along with the activity as callback.
			HttpPostTask task = new HttpPostTask("http://api.example/follow/myFollowCompany", list,
					6);
			task.setCallback(activity);
			task.execute(new Void[0]);
		}
	}
}
