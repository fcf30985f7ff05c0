/*
 * Toggles a grid photo's selection on tap and mirrors it in the fragment's selectedPaths list.
 * Only selecting is gated: a size check shows a toast and leaves the item unchanged when the file
 * is over the limit.
 */
package com.zennotor.wolonge.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;
import com.zennotor.wolonge.info.AppSettings;

import java.io.File;

final class ToggleSelectionClickListener implements AdapterView.OnItemClickListener {
	private final ImageFragment mFragment;

	ToggleSelectionClickListener(ImageFragment fragment) {
		this.mFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ImageGridAdapter grid = (ImageGridAdapter) parent.getAdapter();
		SelectableItemBean photo = grid.getPhoto(position);

		if (!photo.selected) {
			/* 判断是否过大，过大弹出提醒 */
			long maxSize = AppSettings.getSizeIfOverLimit(new File(photo.name.toString()));

			// A non-zero result means the file exceeds the AppSettings limit; the toast quotes
			// maxFileSizeMb with the MB label.
			if (maxSize != 0) {
				Toast.makeText(mFragment.getActivity(),
						mFragment.getActivity().getResources().getString(R.string.file_size_over_limit) + "  "
								+ AppSettings.maxFileSizeMb + " "
								+ mFragment.getActivity().getResources().getString(R.string.mb), Toast.LENGTH_SHORT)
						.show();

				return;
			}

			/* 选择的图片数量不做限制 */
			int maxCount = AppSettings.pageSize;

			mFragment.selectedPaths.size();

		}

		photo.selected = !photo.selected;
		// Redraws the grid so the cell shows its new state before the list is updated.
		grid.notifyDataSetChanged();

		// 这里更新选择的数组
		if (photo.selected)
			mFragment.selectedPaths.add(photo.name.toString());
		else
			mFragment.selectedPaths.remove(photo.name.toString().trim());

		String lastPath = photo.name;
	}

}
