/*
 * Opens a personal page for the static CommentDetailFragment2.personInfo. It opens the user's own
 * page when that uid equals fragment.currentUid, and otherwise the other person's page with a fade
 * transition. Both pages receive the uid to show.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;

final class PersonPageClickListener implements View.OnClickListener {
    /** package */ final CommentDetailFragment2 fragment;
    
    PersonPageClickListener(CommentDetailFragment2 f) {
        fragment = f;
    }
    
    @Override
	public final void onClick(View v) {
        // 个人主页
        if (CommentDetailFragment2.personInfo.getUid().equals(fragment.currentUid)) {
            // 自己的主页
            Intent intent = new Intent(fragment.getActivity(), MyPersonalPageActivity.class);
            // The own page gets currentUid and opens with the default transition.
            intent.putExtra("uid", fragment.currentUid);
            fragment.startActivity(intent);
        } else {
            // Another person's page receives their uid.
            Intent intent = new Intent(fragment.getActivity(), OtherPersonPageActivity.class);
            intent.putExtra("uid", CommentDetailFragment2.personInfo.getUid());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
	}
}
