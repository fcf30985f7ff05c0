/*
 * Header click-area handler whose onClick has an empty body.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {final FeedDetailAdapter outer;
	
	  NoOpClickListener(FeedDetailAdapter outer) {
				this.outer = outer;
		  }

		@Override
		public void onClick(View view) {

		}
}
