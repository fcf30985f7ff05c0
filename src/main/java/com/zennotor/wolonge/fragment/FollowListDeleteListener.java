/*
 * Handles the swipe-menu action on a followed company. It records the company in the fragment's
 * selectedCompany, swaps the content for the loading spinner, and posts a cancel-follow request
 * with code 33. The reply goes to the fragment's onObject, which reads selectedCompany to know
 * which company to drop; index is not read.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;

import com.zennotor.wolonge.View.CancelFollowListener;
import com.zennotor.wolonge.activity.MainActivity;
import com.zennotor.wolonge.async.HttpPostTask;
import com.zennotor.wolonge.bean.PinyinNameBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class FollowListDeleteListener implements CancelFollowListener {
	final FollowedCompaniesFragment fragment;

	FollowListDeleteListener(FollowedCompaniesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMenuItemClick(int position, int index) {
		List data = new ArrayList();
		// Set before the request is sent, so the reply handler can find the company.
		this.fragment.selectedCompany = ((PinyinNameBean) this.fragment.companyAdapter
				.getItems().get(position));
		this.fragment.loadingLayout.setVisibility(View.VISIBLE);
		this.fragment.loadingAnimation.start();
		this.fragment.contentLayout.setVisibility(View.GONE);
		data.add(new BasicNameValuePair("followCompanyId",
				this.fragment.selectedCompany.getCompanyId()));
		if (this.fragment.getActivity() != null) {
			HttpPostTask task = new HttpPostTask(
					"http://api.reviewsite.example/follow/cancelFollowCompany",
					data, 33);// 请求标识33用来获取结果
			task.setCallback(this.fragment);
			task.execute(new Void[0]);
			((MainActivity) this.fragment.activityRef.get()).pendingLoad = false;
		}
	}
}
