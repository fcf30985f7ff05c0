/*
 * Opens an image-source action sheet when the clicked view's id is 0: it applies the iOS7
 * action-sheet theme, then shows a sheet with a cancel title and two choices, "拍照" and "相册", which
 * reports the pick back to the activity.
 */
package com.zennotor.wolonge.activity;

import android.view.View;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.View.ActionSheet;

final class AddImageClickListener implements View.OnClickListener {

    final PublishMainActivity activity;

    AddImageClickListener(PublishMainActivity activity) {
        this.activity=activity;
    }

    public final void onClick(View view) {
        if (view.getId() == 0) {
            activity.setTheme(R.style.ActionSheetStyleiOS7);

            ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(new String[] { "拍照", "相册" }).setCancelableOnTouchOutside()
                    .setListener(activity).show();
        }
    }
}
