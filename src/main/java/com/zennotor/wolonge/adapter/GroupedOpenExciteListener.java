/*
 * Click listener that opens ExciteActivity for the bean of one GroupedPersonalInfoAdapter row. It
 * passes the bean's id and name as extras and starts the activity from the adapter's context with
 * a fade transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zennotor.wolonge.activity.ExciteActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/*
 * 打开ExciteActivity的点击监听
 */
final class GroupedOpenExciteListener implements OnClickListener {
	final GroupedPersonalInfoAdapter adapter;

	GroupedOpenExciteListener(GroupedPersonalInfoAdapter adapter,
			PersonalInfoBean bean) {
		super();
		this.adapter = adapter;
		this.bean = bean;
	}

	final PersonalInfoBean bean;

	@Override
	public void onClick(View v) {
		// The "id" extra comes from getUid and "name" from getNickName.
		String id = bean.getUid();
		String name = bean.getNickName();
		Intent intent = new Intent(adapter.context, ExciteActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		// The transition call applies to this startActivity, and its cast requires the adapter's
		// context to be an Activity.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
