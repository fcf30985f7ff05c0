/*
 * Click listener that removes a selected friend: it takes the friend's container view out of
 * selectedAvatarLayout and removes its key from friendsMap, so the layout and map stay in step.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

final class FriendRemoveListener implements View.OnClickListener {

    final PublishMainActivity activity;

    final View view;

    final String key;

    FriendRemoveListener(PublishMainActivity activity, View imageContainer,String key) {
      this.activity=activity;
       this.view = imageContainer;
       this.key = key;
    }

    public final void onClick(View clicked) {
        activity.selectedAvatarLayout.removeView(this.view);
        activity.friendsMap.remove(this.key);
    }
}
