/*
 * Swipe-menu handler that unfollows the company in the tapped row: it stores that row's bean as
 * the activity's selected company, shows a progress dialog and posts the company id, with the
 * activity as callback.
 */
package com.zennotor.wolonge.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.View.CancelFollowListener;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PinyinNameBean;

final class ConcernCompaniesDeleteListener implements CancelFollowListener {
	final ConcernCompaniesListTestActivity activity;

	ConcernCompaniesDeleteListener(ConcernCompaniesListTestActivity paramConcernCompaniesListTestActivity) {
		this.activity = paramConcernCompaniesListTestActivity;
	}

	@Override
	public final void onMenuItemClick(int position, int flag) {
		List list = new ArrayList();
		// position indexes adapter.getItems(); the flag argument is not read.
		this.activity.selectedCompany = (PinyinNameBean) this.activity.adapter.getItems().get(position);
		AppUtils.showProgressDialog(this.activity, "正在删除", "delete");
		list.add(new BasicNameValuePair("followCompanyId",
				this.activity.selectedCompany.getCompanyId()));
		// Request code 33 and the activity as callback are handed to the task before it executes.
		HttpPostTask task = new HttpPostTask(
				"http://api.example/follow/cancelFollowCompany",
				list, 33);
		task.setCallback(this.activity);
		task.execute(new Void[0]);
	}
}
