package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.ChangeNameActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Opens ChangeNameActivity with type 3. The value of the person's getUid() is passed as "uid".
 * A null person, meaning the row had no personMap entry, makes the click do nothing.
 */
final class ChangeNameClickListener implements View.OnClickListener {
    final PersonalInfoBean person;
    final ContactsAdapter adapter;
    
    ChangeNameClickListener(final ContactsAdapter adapter, final PersonalInfoBean personalInfoBean) {
        this.adapter = adapter;
        this.person = personalInfoBean;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.person == null) {
            return;
        }
        final Intent intent = new Intent(this.adapter.context, ChangeNameActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("uid", this.person.getUid());
        this.adapter.context.startActivity(intent);
    }
}
