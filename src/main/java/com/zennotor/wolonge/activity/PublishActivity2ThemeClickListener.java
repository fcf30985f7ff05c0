package com.zennotor.wolonge.activity;

import com.zennotor.wolonge.R;
import android.view.View;

import com.zennotor.wolonge.View.ActionSheet;

final class PublishActivity2ThemeClickListener
  implements View.OnClickListener
{
  final PublishMainActivity2 activity;

  PublishActivity2ThemeClickListener(PublishMainActivity2 activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // Only the view tagged "0" reacts. The theme is set before the sheet is built, and the
    // activity receives the pick.
    if ("0".equals(view.getTag()))
    {
      this.activity.setTheme(R.style.ActionSheetStyle_Publish);
      // The sheet offers Cancel, Take photo and Album, and closes on a touch outside it.
      ActionSheet.createBuilder(this.activity, this.activity.getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside().setListener(this.activity).show();
    }
  }
}
