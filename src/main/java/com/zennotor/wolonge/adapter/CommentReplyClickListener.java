package com.zennotor.wolonge.adapter;

import android.view.View;

import com.zennotor.wolonge.activity.CommentsDetailActivity;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Row tap sets the host CommentsDetailActivity's reply target, reply id (ctId field) and quoted
 * text, then the input hint. The context must be that activity.
 */
final class CommentReplyClickListener implements View.OnClickListener {
    final FeedDetailAdapter outer;
    final PersonalInfoBean finalInfo;
    final ExtendedInfoBean finalReplyInfo;

     CommentReplyClickListener(FeedDetailAdapter outer, PersonalInfoBean personalinfobean,
            ExtendedInfoBean mainBean) {
    	this.outer = outer;
        finalInfo = personalinfobean;
        finalReplyInfo = mainBean;
    }

    @Override
    public void onClick(View view) {
        ((CommentsDetailActivity)outer.context).targetInfo = finalInfo;
        ((CommentsDetailActivity)outer.context).toId = finalReplyInfo.getCtId();
        ((CommentsDetailActivity)outer.context).content = finalReplyInfo.getContent()
               ;
        // Falls back to the nickname when no display name is set.
        String name = finalInfo.getRemarkName();

        if(name==null){
        	 name = finalInfo.getNickName();
        }
       
        ((CommentsDetailActivity)outer.context).commentInput.setHint("回复给"+name);
    }
}
