package com.zennotor.wolonge.adapter;

import android.content.Intent;
import android.view.View;

import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.OtherPersonPageActivity;

/**
 * Header avatar tap. The owner's uid is compared with the current user's.
 */
final class HeaderAvatarClickListener implements View.OnClickListener {
	final FeedDetailAdapter outer;
		
		
			 HeaderAvatarClickListener(FeedDetailAdapter outer) {
				this.outer = outer;
			}

			@Override
			public void onClick(View view) {
				// owner's uid must be non-null. Both branches pass a uid to the page they open.
				if (outer.owner.getUid().equals(outer.uid)) {
					
					Intent intent = new Intent(outer.context,MyPersonalPageActivity.class);
			    	
			    	intent.putExtra("uid", outer.uid);
			    	outer.context.startActivity(intent);
				} else {
					Intent intent = new Intent(outer.context,OtherPersonPageActivity.class);
			    	
			    	intent.putExtra("uid", outer.owner.getUid());
			    	outer.context.startActivity(intent);
				}
			}

	
}
