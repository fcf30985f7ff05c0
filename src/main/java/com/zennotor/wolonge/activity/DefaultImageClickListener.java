/*
 * Mirrors AddImageClickListener for NewPublishMainBActivity, but keys on the view tag instead of
 * the id. Only a String tag equal to "0" opens the action sheet; an Integer 0 tag does not.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.ActionSheet;

final class DefaultImageClickListener implements View.OnClickListener {

	final NewPublishMainBActivity activity;

	DefaultImageClickListener(NewPublishMainBActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if ("0".equals(view.getTag())) {
			activity.setTheme(R.style.ActionSheetStyleiOS7);

			ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles(new String[] { "拍照", "相册" }).setCancelableOnTouchOutside()
					.setListener(activity).show();
		}
	}
}
