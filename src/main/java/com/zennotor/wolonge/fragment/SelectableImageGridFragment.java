/*
 * Shows a multi-select grid of images from external storage, newest first by date taken. With
 * arguments it lists the bucket named by "name" and marks the paths in "list"; without them it
 * lists every image and marks none. bindCursor turns each row's file path into a
 * SelectableItemBean, fills an ImageGridAdapter and installs the click listeners, which share
 * selectedPaths with this fragment. Callers read the choice through getSelectedPaths and can
 * switch buckets with openBucket once the view exists. The root view is cached across onCreateView
 * calls.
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
import android.widget.Toast;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.util.ArrayList;

public final class SelectableImageGridFragment extends Fragment {
	private ImageGridAdapter adapter;
	private Cursor cursor;
	private GridView gridView;
	private ArrayList images;
	/**
	 * Package-visible so SelectableImageClickListener can create, add to and remove from it;
	 * without arguments it stays null until the first tap.
	 */
	ArrayList selectedPaths;
	private View rootView;

	private void bindCursor(Cursor cursor) {
		// With no rows only a toast is shown, and the adapter keeps its earlier items.
		if (cursor.getCount() > 0) { 
			images = new ArrayList();
			for (int offset = 0; offset < cursor.getCount(); offset++) { 
				cursor.moveToPosition(offset);
                int columnIndex = cursor.getColumnIndex("_data");
                images.add(new SelectableItemBean(cursor.getString(columnIndex).toString()));
			}
			if (adapter == null) {
				adapter = new ImageGridAdapter(getActivity(), images);
				gridView.setAdapter(adapter);
			} else {
				adapter.setPhotos(images);
				adapter.notifyDataSetChanged();
			}
			
			// Paths chosen earlier, including in another bucket, are marked again whenever a
			// bucket is bound.
			if(selectedPaths!=null && selectedPaths.size() > 0){
				for (int offset = 0; offset < cursor.getCount(); offset++) { 
					SelectableItemBean photoBean = adapter.getPhoto(offset);
					if(selectedPaths.contains(photoBean.name))
						photoBean.selected = true;
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(),getActivity().getString(R.string.text_no_pictures_found), Toast.LENGTH_SHORT).show();
		}

		gridView.setOnItemLongClickListener(new SelectableImageLongClickListener(this));
		gridView.setOnItemClickListener(new SelectableImageClickListener(this));
	}

	private void queryBucket(String bucketName) {
		try{
			// The bucket name is passed as an argument so quotes in it cannot alter the query
        	String imageSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
			String[] selectionArgs = new String[]{String.valueOf(bucketName)};
			String[] arrayOfString = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
			cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString, imageSelection, selectionArgs, "datetaken DESC");
			bindCursor(cursor);
		}catch(Exception e){
			// The exception is printed and not rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if no arguments were given and no image has been tapped yet.
	 */
	public final ArrayList getSelectedPaths() {
		return selectedPaths;
	}

	public final void openBucket(String bucketName) {
		queryBucket(bucketName);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
			gridView = (GridView) rootView.findViewById(R.id.photos);

			if (getArguments() != null) {
				ArrayList<String> photoArrayList = getArguments().getStringArrayList("list");
				if (photoArrayList != null)
					selectedPaths = photoArrayList;
				else
					selectedPaths = new ArrayList();
				queryBucket(getArguments().getString("name"));
			} else {
				try{
					String[] array = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
					cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, array, null, null, "datetaken DESC");
					bindCursor(cursor);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			// A View can have only one parent, so the cached root is removed from its old
			// container before being returned.
			if (this.rootView.getParent() != null)
				((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
			if ((adapter == null) || (adapter.getCount() == 0))
				Toast.makeText(getActivity(),getActivity().getString(R.string.text_no_pictures_found), Toast.LENGTH_SHORT).show();
		}
		return rootView;
	}
}
