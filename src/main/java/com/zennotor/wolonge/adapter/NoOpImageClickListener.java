/*
 * Click handler set on each thumbnail in the feed image grid; its onClick body is empty.
 */
package com.zennotor.wolonge.adapter;

import android.view.View;

final class NoOpImageClickListener implements View.OnClickListener {
	final FeedDetailAdapter outer ;

		 NoOpImageClickListener(FeedDetailAdapter outer) {
			this.outer = outer;
		}

		@Override
		public void onClick(View view) {
		}
}
