package com.zennotor.wolonge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;
import com.zennotor.wolonge.bean.PersonalInfoBean;

/**
 * Routes a tap on a person to one of three places. Users with no saved login token go to the
 * welcome screen. Everyone else is sent by comparing info.getUid() with the stored uid.
 */
final class PersonalPageClickListener implements android.view.View.OnClickListener {
    final FeedMessageAdapter owner;
    final PersonalInfoBean info;

    PersonalPageClickListener(final FeedMessageAdapter adapter, final PersonalInfoBean infoBean) {
        owner = adapter;
        info = infoBean;
    }

    @Override
    public final void onClick(final View v) {
        // A missing loginToken preference is treated as logged out. The "type" extra of 1 is
        // passed to WelcomeActivity.
        if (owner.preferences.getString("loginToken", null) == null) {
            final Intent gotoIntent = new Intent(owner.context, WelcomeActivity.class);
            gotoIntent.putExtra("type", 1);
            owner.context.startActivity(gotoIntent);
            ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else {
            // The stored uid may be null. The equals call below then returns false, so the tap
            // falls through to the other-person branch.
            final String currentUserId = owner.preferences.getString("uid", null);
            if (info.getUid().equals(currentUserId)) {
                final Intent gotoIntentMyPage = new Intent(owner.context, MyPersonalPageActivity.class);
                gotoIntentMyPage.putExtra("uid", currentUserId);
                owner.context.startActivity(gotoIntentMyPage);
            }
            else {
                // The "uid" extra here comes from info.getUid().
                final Intent gotoIntent2 = new Intent(owner.context, OtherPersonPageActivity.class);
                gotoIntent2.putExtra("uid", info.getUid());
                owner.context.startActivity(gotoIntent2);
                ((Activity)owner.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
}
