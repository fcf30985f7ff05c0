/*
 * Chooses the profile screen for a comment's sender. When the sender uid equals the adapter's
 * myUid, it starts MyPersonalPageActivity with myUid. Otherwise it starts OtherPersonPageActivity
 * with that uid and the PersonalInfoBean under "pi", then applies a transition.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens the profile behind a comment avatar. The comment's getFromUid() serves as the uid.
 */
final class PersonPageClickListener implements android.view.View.OnClickListener
{

    PersonPageClickListener(CommentAdapter adapter, ExtendedInfoBean comment, PersonalInfoBean person)
    {
        this.adapter = adapter;
        this.comment = comment;
        this.person = person;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // myUid is the receiver of equals, and it is null when the pre_user_info preferences hold
        // no uid.
        if(adapter.myUid.equals(comment.getFromUid()))
        {
            intent.setClass(adapter.context, com.zennotor.wolonge.activity.MyPersonalPageActivity.class);
            intent.putExtra("uid", adapter.myUid);
            adapter.context.startActivity(intent);
        } else
        {
            intent.setClass(adapter.context, com.zennotor.wolonge.activity.OtherPersonPageActivity.class);
            intent.putExtra("uid", comment.getFromUid());
            // putExtra accepts the bean only as Parcelable or Serializable, so PersonalInfoBean
            // has to be one of them.
            intent.putExtra("pi", person);
            adapter.context.startActivity(intent);
            ((Activity)adapter.context).overridePendingTransition(0x10a0000, 0x10a0001);
        }
    }

    final CommentAdapter adapter;
    final ExtendedInfoBean comment;
    final PersonalInfoBean person;
}
