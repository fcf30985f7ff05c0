/*
 * Avatar tap handler for chat rows in MessageListAdapter. It holds the adapter and the record of
 * the row it was set on. A click starts OtherPersonPageActivity with the record's fromUid and a
 * fade transition, which needs the adapter's context to be an Activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.bean.RecordBean;

final class OtherPersonPageClickListener implements View.OnClickListener
{
	final RecordBean item;
	final MessageListAdapter adapter;
	
	OtherPersonPageClickListener(MessageListAdapter adapter, RecordBean item)
	{
		this.adapter = adapter;
		this.item = item;		
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		// The page opens only when the record's fromUid equals currentUid. Other taps do nothing.
		if(adapter.currentUid.equals(item.getFromUid())) {
			intent.setClass(adapter.context, OtherPersonPageActivity.class);
			intent.putExtra("uid", item.getFromUid());
			adapter.context.startActivity(intent);
			((Activity)adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
