/*
 * Shows device images from MediaStore in a grid, newest first by date taken: either every image,
 * or only those in the album named by the "name" argument. Paths in the "list" argument start out
 * selected. Because the instance is retained, onCreateView builds the view once and later reuses
 * it. The host activity must implement SelectionCallback, and onAttach fails otherwise.
 */
package com.zennotor.wolonge.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.util.ArrayList;

public class ImageFragment extends Fragment {
	private GridView gridView;
	private ArrayList images;
	private ImageGridAdapter adapter;
	private SelectionCallback listener;
	private Cursor cursor;
	private View rootView;
	ArrayList selectedPaths = new ArrayList();

	public ImageFragment() {
		setRetainInstance(true);
	}

	private void loadImages(Cursor cursor) {
		// An empty cursor only shows a toast and leaves adapter null, so a later addImage queries
		// again.
		if (cursor.getCount() > 0) {
			images = new ArrayList();
			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);
				int dataColumnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				SelectableItemBean item = new SelectableItemBean(
						cursor.getString(dataColumnIndex).toString());
				images.add(item);
			}
			adapter = new ImageGridAdapter(getActivity(), images);
			gridView.setAdapter(adapter);
			ArrayList<String> selectedImages = getArguments() == null ? null
					: getArguments().getStringArrayList("list");
			if (selectedImages != null && selectedImages.size() > 0) {
				// The cursor count equals the adapter size here, because each cursor row became
				// one item.
				for (int i = 0; i < cursor.getCount(); i++) {
					SelectableItemBean item = adapter.getPhoto(i);
					if (selectedImages.contains(item.name)) {
						item.selected = true;
					}
				}
			}
			
			
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.text_no_pictures_found),
					Toast.LENGTH_SHORT).show();
		}
		// The click listeners are attached even when no images were found.
		gridView.setOnItemLongClickListener(new OpenImageOnLongClickListener(
				this));
		gridView.setOnItemClickListener(new ToggleSelectionClickListener(this));
	}

	private void queryAllImages() {
		try {
			String[] projection = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			cursor = getActivity()
					.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, null, null, "datetaken DESC");
			loadImages(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final ArrayList getSelectedPaths() {
		return selectedPaths;
	}

	public final void addImage(String url) {
		if (adapter != null) {
			SelectableItemBean item = new SelectableItemBean(url);
			// The new image goes to the front, which keeps the newest-first order.
			images.add(0, item);
			adapter.notifyDataSetChanged();
		} else
			queryAllImages();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (SelectionCallback) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message that names the activity lacking the interface.
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fillmeup_image_fragment,
					container, false);
			gridView = (GridView) rootView
					.findViewById(R.id.gridview_gallery_image);

			if (getArguments() != null) {
				String name = getArguments().getString("name");
				try {
					// album name is bound as an argument, not concatenated
					String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
							+ " = ?";
					String[] selectionArgs = { String.valueOf(name) };
					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID };
					cursor = getActivity()
							.getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									projection, selection, selectionArgs,
									"datetaken DESC");
					loadImages(cursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				queryAllImages();
			}
		} else {
			// A reused view that is still attached to its old container must be detached before it
			// is returned.
			if (rootView.getParent() != null)
				((ViewGroup) rootView.getParent()).removeView(rootView);
			if (adapter == null || adapter.getCount() == 0) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.text_no_pictures_found),
						Toast.LENGTH_SHORT).show();
			}
		}
		return rootView;
	}

}
