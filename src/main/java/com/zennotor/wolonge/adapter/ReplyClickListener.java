/*
 * Opens CommentInputActivity to answer a notice from the comment list. It passes the author and
 * comment ids, the feed id, a quote of the notice and a hint naming the author. The tap does
 * nothing when the adapter has no fragment or the author's profile is not loaded.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zennotor.wolonge.activity.CommentInputActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class ReplyClickListener implements View.OnClickListener {
	final CommentListAdapter outer;
	final PersonalInfoBean finalInfo;
	final ExtendedInfoBean finalBean;

	 ReplyClickListener(CommentListAdapter outer, PersonalInfoBean finalInfo,ExtendedInfoBean finalBean) {
		this.outer=outer;
		this.finalInfo = finalInfo;
		this.finalBean=finalBean;
	}

	@Override
	public void onClick(View v) {
		String insideContent ="";
		// finalInfo is null while the author is missing from userInfoMap, and this check guards
		// the name lookup below.
		if (outer.fragment != null && finalInfo != null) {
			((FragmentActivity) outer.context).getSupportFragmentManager()
					.beginTransaction();
			
			
			// Uses the same isReply "0" rule as the row label to word the quote as a comment or a
			// reply.
			if("0".equals(finalBean.getIsReply())){
				insideContent="我评论了"+outer.nickName+"："+finalBean.getContent();
			}else{
				insideContent="我回复了"+outer.nickName+"："+finalBean.getContent();
			}
			
			String name =finalInfo.getRemarkName();
			
			if (name == null) {
				name = finalInfo.getNickName();
			}
			
			Intent intent = new Intent(outer.context, CommentInputActivity.class);
			// to_uid is the author's noticeFromUid; to_id is the comment's ctId field.
			intent.putExtra("to_uid",finalBean.getNoticeFromUid());
			intent.putExtra("feed_id",finalBean.getFeedId());
			intent.putExtra("inside_content", insideContent);
			intent.putExtra("to_id", finalBean.getCtId());
			// people carries the hint text built from the author's display name.
			intent.putExtra("people", "回复给"+name);
			outer.context.startActivity(intent);
		}
	}
}
