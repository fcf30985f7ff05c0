/*
 * Routes a tap on a person in a MessageAdapter3 list. With no loginToken on the adapter it opens
 * WelcomeActivity without extras; otherwise it opens MyPersonalPageActivity when info's uid equals
 * the adapter's userId, or OtherPersonPageActivity for anyone else. Every branch fades the
 * transition, which requires the adapter's context to be an Activity.
 */
package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

final class PersonalPageFromListListener implements View.OnClickListener {
    final MessageAdapter3 owner;
    final PersonalInfoBean info;

    PersonalPageFromListListener(final MessageAdapter3 adapter, final PersonalInfoBean infoBean) {
        owner = adapter;
        info = infoBean;
    }

    @Override
    public final void onClick(final View v) {
        // Only a null token counts as logged out; the check reads the adapter's field, not shared
        // preferences.
        if (owner.loginToken == null) {
            final Intent gotoIntent = new Intent(owner.context, WelcomeActivity.class);
            owner.context.startActivity(gotoIntent);
            ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else {
            // info.getUid() is dereferenced, so it must be non-null; a null userId sends the tap
            // to the other-person page.
            if (info.getUid().equals(owner.userId)) {
                final Intent gotoIntentMyPage = new Intent(owner.context, MyPersonalPageActivity.class);
                // Here owner.userId equals info.getUid(), so either could fill the extra.
                gotoIntentMyPage.putExtra("uid", owner.userId);
                owner.context.startActivity(gotoIntentMyPage);
                ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else {
                // Other users' pages get their id from info.getUid() in the "uid" extra.
                final Intent gotoIntent2 = new Intent(owner.context, OtherPersonPageActivity.class);
                gotoIntent2.putExtra("uid", info.getUid());
                owner.context.startActivity(gotoIntent2);
                ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
}
