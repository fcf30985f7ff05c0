/*
 * Shows a grid of images from external storage, newest first by date taken, for picking one
 * picture. With arguments it lists only the bucket named by "name" and marks the paths in "list"
 * as selected; without them it lists every image and marks none. bindCursor turns each row's file
 * path into a SelectableItemBean, creates or refreshes the ImageGridAdapter2 and installs the tap
 * and long-press listeners. openBucket reruns that for another bucket once the view exists. The
 * root view is cached, so later onCreateView calls return the same grid.
 */
package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.R;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.zennotor.wolonge.adapter.ImageGridAdapter2;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.util.ArrayList;

public final class ImageGridFragment extends Fragment {
    private ImageGridAdapter2 adapter;
    private Cursor cursor;
    private GridView gridView;
    private ArrayList images;
    private ArrayList selectedPaths;
    private View rootView;

    private void bindCursor(Cursor newCursor) {
        Cursor imageCursor = newCursor;
        // An empty cursor only shows a toast; the adapter keeps its earlier items, though the
        // listeners are still set below.
        if (imageCursor.getCount() > 0) {
            this.images = new ArrayList();
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                // Each item's name is the file path from the _data column.
                int dataColumn = imageCursor.getColumnIndex("_data");
                this.images.add(new SelectableItemBean(imageCursor.getString(dataColumn).toString()));
            }
            if (this.adapter == null) {
                this.adapter = new ImageGridAdapter2(getActivity(), this.images);
                this.gridView.setAdapter(this.adapter);
            } else {
                this.adapter.setItems(this.images);
                this.adapter.notifyDataSetChanged();
            }
            // The adapter now holds the items just built, so positions match cursor rows; an item
            // is marked when its path equals one in selectedPaths.
            if ((this.selectedPaths != null) && (this.selectedPaths.size() > 0))
                for (int k = 0; k < imageCursor.getCount(); k++) {
                    SelectableItemBean item = this.adapter.getPhotoBean(k);
                    if (this.selectedPaths.contains(item.name))
                        item.selected = true;
                }
            this.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.text_no_pictures_found), 0).show();
        }
        this.gridView.setOnItemLongClickListener(new ImageLongClickListener(this));
        this.gridView.setOnItemClickListener(new ImageClickListener(this));
    }

    private void queryBucket(String bucketName) {
        try {
            // The bucket name is passed as an argument so quotes in it cannot alter the query
            String selection = "bucket_display_name = ?";
            String[] selectionArgs = {String.valueOf(bucketName)};
            String[] projection = {"_data", "_id"};
            this.cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, "datetaken DESC");
            bindCursor(this.cursor);
        } catch (Exception e) {
            // Any exception from the query or from binding is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * bindCursor uses gridView, so onCreateView must have run; selectedPaths is kept, so earlier
     * preselection also applies to the new bucket.
     */
    public final void openBucket(String bucketName) {
        queryBucket(bucketName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
            this.gridView = ((GridView) this.rootView.findViewById(R.id.photos));
            if (getArguments() != null) {
                ArrayList preselectedPaths = getArguments().getStringArrayList("list");
                if (preselectedPaths != null)
                    this.selectedPaths = preselectedPaths;
                else
                    this.selectedPaths = new ArrayList();
                queryBucket(getArguments().getString("name"));
            } else {
                try {
                    String[] projection = {"_data", "_id"};
                    this.cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, "datetaken DESC");
                    bindCursor(this.cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            if (this.rootView.getParent() != null)
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            if ((this.adapter == null) || (this.adapter.getCount() == 0)) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.text_no_pictures_found), 0).show();
            }
        }
        return this.rootView;
    }
}
