package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.activity.NewCommentsDetailActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Prepares the hosting activity to answer this comment. adapter.context must be a
 * NewCommentsDetailActivity (the host of CommentDetailFragment's CommentAdapter2).
 */
final class CommentReplyClickListener2 implements View.OnClickListener {
    private CommentAdapter2 adapter;
    private PersonalInfoBean bean;
    private ExtendedInfoBean item;

    CommentReplyClickListener2(CommentAdapter2 commentadapter, PersonalInfoBean personalinfobean, ExtendedInfoBean extendedinfobean)
    {
        adapter = commentadapter;
        bean = personalinfobean;
        item = extendedinfobean;
    }

    public void onClick(View view)
    {
        AppUtils.showSoftInput(adapter.context);
        NewCommentsDetailActivity  comment = (NewCommentsDetailActivity) adapter.context;
        comment.targetUser = bean;
        comment.replyToId = item.getCtId();
        comment.content = item.getContent();
        // The hint uses the author's name, falling back to the nickname.
        String s = bean.getRemarkName();
        if(s == null)
            s = bean.getNickName();
        comment.commentInput.setHint("\u56DE\u590D\u7ED9" + s);
        // Both branches take innerBean from getToUid(). Only innerType differs, 0 for a toId
        // of "0" and 1 otherwise.
        if("0".equals(item.getToId()))
        {
        	comment.innerType = 0;
            comment.innerBean = (PersonalInfoBean)adapter.userInfoMap.get(item.getToUid());
        } else
        {
        	comment.innerType = 1;
        	comment.innerBean = (PersonalInfoBean)adapter.userInfoMap.get(item.getToUid());
        }
    }
}
