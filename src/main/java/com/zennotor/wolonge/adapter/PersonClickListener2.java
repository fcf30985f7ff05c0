package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * With no stored loginToken, opens WelcomeActivity with type 1. Otherwise it compares the person's
 * getUid() value to the stored uid. Only a different uid opens OtherPersonPageActivity. person
 * must be non-null when logged in.
 */
final class PersonClickListener2 implements View.OnClickListener {
    final PersonalInfoBean person;
    final MessageAdapter2 adapter;
    
    PersonClickListener2(final MessageAdapter2 adapter, final PersonalInfoBean personalInfoBean) {
        this.adapter = adapter;
        this.person = personalInfoBean;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.adapter.userPrefs.getString("loginToken", null) == null) {
            final Intent intent = new Intent(this.adapter.context, WelcomeActivity.class);
            intent.putExtra("type", 1);
            this.adapter.context.startActivity(intent);
            ((Activity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else {
            final String uid = this.adapter.userPrefs.getString("uid", null);
            if (this.person.getUid().equals(uid)) {
                final Intent intent = new Intent(this.adapter.context, MyPersonalPageActivity.class);
                intent.putExtra("uid", uid);
                this.adapter.context.startActivity(intent);
            }
            else {
                final Intent intent = new Intent(this.adapter.context, OtherPersonPageActivity.class);
                // Sends the same getUid() value that was compared with the stored uid.
                intent.putExtra("uid", this.person.getUid());
                this.adapter.context.startActivity(intent);
                ((Activity)this.adapter.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
}
