/*
 * Reads every image row from MediaStore, newest first, keeps the first row seen for each album and
 * shows that list through PhotoGridAdapter. The adapter is exposed so the host can add a photo
 * just taken. Taps go to BucketItemClickListener together with the preselected paths.
 */
package com.zennotor.wolonge.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.PhotoGridAdapter;
import com.zennotor.wolonge.bean.CodedItemBean;

import java.util.ArrayList;

/**
 * The device's photo albums as a grid, each shown by its newest photo (CodedItemBean: bucket id,
 * album name, newest photo's path). Tapping one opens its photos (BucketItemClickListener) with
 * the paths already selected, which come in the "list" argument.
 */
public final class BucketListFragment extends Fragment {

	/**
	 * The column order fixes the cursor indexes below: 0 is the bucket id, 1 the album name, 2 the
	 * file path.
	 */
	private static final String[] PROJECTION = { MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
			MediaStore.Images.ImageColumns.DATA };

	private PhotoGridAdapter adapter;

	/**
	 * The album grid's adapter; a photo just taken is put into it with setPhoto.
	 */
	public final PhotoGridAdapter getAdapter() {
		// Null until onCreateView has run.
		return adapter;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.fragment_bucket_list, container, false);

		// Newest photo first, so each album's first row is its newest photo.
		ArrayList buckets = new ArrayList();
		Cursor cursor = getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
				MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		// query can return null, and the grid is then empty.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					CodedItemBean bucket = new CodedItemBean(cursor.getInt(0), cursor.getString(1),
							cursor.getString(2));
					// contains goes by CodedItemBean.equals, so which rows count as one album
					// depends on it; the row kept is the first seen, which the sort makes the
					// newest.
					if (!buckets.contains(bucket)) {
						buckets.add(bucket);
					}
				}
			} finally {
				cursor.close();
			}
		}

		adapter = new PhotoGridAdapter(getActivity(), buckets);
		grid.setAdapter(adapter);
		// getArguments() must not be null; getStringArrayList gives null when "list" is absent.
		grid.setOnItemClickListener(new BucketItemClickListener(this, getArguments()
				.getStringArrayList("list")));
		return grid;
	}
}
