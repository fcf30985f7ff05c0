package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.CheckActivity;
import com.zennotor.wolonge.activity.ContractsInAppActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens CheckActivity for a result with request code 1, passing the person's getUid() value as
 * "uid". The adapter context must be a ContractsInAppActivity. A null person does nothing.
 */
final class CheckFriendClickListener implements View.OnClickListener {
    final PersonalInfoBean person;
    final ContactsAdapter adapter;
    
    CheckFriendClickListener(final ContactsAdapter adapter, final PersonalInfoBean personalInfoBean) {
        this.adapter = adapter;
        this.person = personalInfoBean;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.person != null) {
            final Intent intent = new Intent(this.adapter.context, CheckActivity.class);
            intent.putExtra("uid", this.person.getUid());
            ((ContractsInAppActivity) this.adapter.context).startActivityForResult(intent, 1);
            ((ContractsInAppActivity) this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
