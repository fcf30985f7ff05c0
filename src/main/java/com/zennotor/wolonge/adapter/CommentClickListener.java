/*
 * Prepares a reply in the hosting CommentsDetailActivity when a comment row is tapped. It opens
 * the soft keyboard and stores the clicked comment's sender, ctId and content in that activity's
 * fields. It also sets the input hint to a fixed prompt followed by the sender's display name. The
 * context must be a CommentsDetailActivity, or the casts throw.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class CommentClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final PersonalInfoBean person;
	final ExtendedInfoBean comment;

	CommentClickListener(CommentAdapter adapter,
			PersonalInfoBean person, ExtendedInfoBean comment) {
		this.adapter = adapter;
		this.person = person;
		this.comment = comment;
	}

	public void onClick(View view) {
		AppUtils.showSoftInput(adapter.context);
		((CommentsDetailActivity) adapter.context).targetInfo = person;
		((CommentsDetailActivity) adapter.context).toId = comment.getCtId();
		((CommentsDetailActivity) adapter.context).content = comment.getContent();
		// Remark name first and nickname as fallback, the same choice CommentAdapter makes for the
		// row text.
		String name = person.getRemarkName();
		if (name == null) {
			name = person.getNickName();
		}
		((CommentsDetailActivity) adapter.context).commentInput
				.setHint("回复给" + name);
		// innerType records whether the comment's toId was "0" (0) or not (1). Both branches take
		// innerBean from toUid, which is null when that user is absent.
		if ("0".equals(comment.getToId())) {
			((CommentsDetailActivity) adapter.context).innerType = 0;
			((CommentsDetailActivity) adapter.context).innerBean = (PersonalInfoBean) adapter.userInfos
					.get(comment.getToUid());
		} else {
			((CommentsDetailActivity) adapter.context).innerType = 1;
			((CommentsDetailActivity) adapter.context).innerBean = (PersonalInfoBean) adapter.userInfos
					.get(comment.getToUid());
		}
	}
}
