package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennotor.wolonge.bean.SelectableItemBean;
import com.zennotor.wolonge.info.AppSettings;

import java.io.File;

/**
 * Picks one image: a tap returns its path under "photo" to the caller and finishes the activity.
 */
final class ImageClickListener implements AdapterView.OnItemClickListener {
	final ImageGridFragment fragment;

	ImageClickListener(ImageGridFragment imagegridfragment) {
		fragment = imagegridfragment;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		SelectableItemBean localSelectableItemBean = (SelectableItemBean) paramAdapterView
				.getItemAtPosition(paramInt);
		// A nonzero result from getSizeIfOverLimit refuses an unselected image, with a toast
		// quoting maxFileSizeMb. Items already marked selected skip the check.
		if ((!localSelectableItemBean.selected)
				&& (AppSettings.getSizeIfOverLimit(new File(
						localSelectableItemBean.name.toString())) != 0L)) {
			Toast localToast1 = Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getResources()
							.getString(R.string.file_size_over_limit)
							+ "  "
							+ AppSettings.maxFileSizeMb
							+ " "
							+ fragment.getActivity().getResources()
									.getString(R.string.mb), 0);
			localToast1.show();
			return;
		}
		Intent localIntent = new Intent();
		localIntent.putExtra("photo", localSelectableItemBean.name);
		// -1 is Activity.RESULT_OK.
		fragment.getActivity().setResult(-1, localIntent);
		fragment.getActivity().finish();
	}
}
