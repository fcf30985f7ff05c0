package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ChangeNameActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;

/**
 * Opens ChangeNameActivity with type 3. The uid extra comes from bean.getUid() and the id extra
 * from the item's getId(). bean must be non-null at click time.
 */
final class ChangeNameClickListener2 implements android.view.View.OnClickListener {
    private FriendRequestAdapter adapter;
	private PersonalInfoBean bean;
	private PhotoItem item;

	ChangeNameClickListener2(FriendRequestAdapter friendrequestadapter, PersonalInfoBean personalinfobean, PhotoItem photoitem)
    {
        adapter = friendrequestadapter;
        bean = personalinfobean;
        item = photoitem;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChangeNameActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("uid", bean.getUid());
		intent.putExtra("id", item.getId());
		adapter.context.startActivity(intent);
	}
}
