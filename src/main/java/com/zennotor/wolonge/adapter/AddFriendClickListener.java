/*
 * Opens the friend-check screen for the person on a search result row. The screen is started for a
 * result, with a fade transition, from the activity that hosts the adapter.
 */
package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.SearchFriendsActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class AddFriendClickListener
  implements View.OnClickListener
{
  final SearchFriendsAdapter adapter;
  final PersonalInfoBean bean;
  
  AddFriendClickListener(SearchFriendsAdapter adapter, PersonalInfoBean bean)
  {
    this.adapter = adapter;
    this.bean = bean;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Both calls below cast the adapter's context to SearchFriendsActivity, so the adapter must be
    // built with that activity. Request code 1 tags the result of this tap.
    Intent intent = new Intent(this.adapter.context, CheckActivity.class);
    // getUid() is the same value getView compares to the current uid.
    intent.putExtra("uid", this.bean.getUid());
    ((SearchFriendsActivity)this.adapter.context).startActivityForResult(intent, 1);
    ((SearchFriendsActivity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }
}
