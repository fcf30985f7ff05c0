/*
 * Handles a tap in ImageGridFragment's grid by returning one image path to the hosting activity.
 * An unselected item whose file AppSettings.getSizeIfOverLimit reports as over the limit
 * (non-zero) only shows a toast with the maximum size in MB. Otherwise the path goes back as the
 * "photo" extra with result -1 (RESULT_OK) and the activity finishes.
 */
package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennotor.wolonge.bean.SelectableItemBean;
import com.zennotor.wolonge.info.AppSettings;

import java.io.File;

final class ImageClickListener implements AdapterView.OnItemClickListener {
	final ImageGridFragment fragment;

	ImageClickListener(ImageGridFragment imageGridFragment) {
		fragment = imageGridFragment;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		SelectableItemBean item = (SelectableItemBean) parent
				.getItemAtPosition(position);
		// Items already marked selected skip the size check.
		if ((!item.selected)
				&& (AppSettings.getSizeIfOverLimit(new File(
						item.name.toString())) != 0L)) {
			Toast toast = Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getResources()
							.getString(R.string.file_size_over_limit)
							+ "  "
							+ AppSettings.maxFileSizeMb
							+ " "
							+ fragment.getActivity().getResources()
									.getString(R.string.mb), 0);
			toast.show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("photo", item.name);
		fragment.getActivity().setResult(-1, intent);
		fragment.getActivity().finish();
	}
}
