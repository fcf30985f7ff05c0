/*
 * Toggles an image's selection in SelectableImageGridFragment's multi-select grid, keeping the
 * fragment's selectedPaths in step and reporting the new count to the host AlbumActivity.
 * Selecting is refused with a toast when the file is over the size limit or six paths are already
 * chosen; deselecting is never blocked.
 */
package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zennotor.wolonge.activity.AlbumActivity;
import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;
import com.zennotor.wolonge.info.AppSettings;

import java.io.File;
import java.util.ArrayList;

final class SelectableImageClickListener implements AdapterView.OnItemClickListener {
    final SelectableImageGridFragment fragment;

    SelectableImageClickListener(SelectableImageGridFragment gridImagesFragment) {
        fragment = gridImagesFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes ImageGridAdapter directly, so the grid's adapter must be of that
        // type.
        ImageGridAdapter imageGridAdapter = (ImageGridAdapter)adapterView.getAdapter();
        SelectableItemBean bean = imageGridAdapter.getPhoto(i);
        // The fragment has no list when it was created without arguments, so the first tap creates
        // it.
        if (fragment.selectedPaths == null) {
            fragment.selectedPaths = new ArrayList();
        }
        if (!bean.selected) {
        	if (AppSettings.getSizeIfOverLimit(new File(bean.name.toString())) != 0L) {
	        	Toast.makeText(fragment.getActivity(),
	                    fragment.getActivity().getResources().getString(R.string.file_size_over_limit) + "  " + AppSettings.maxFileSizeMb + " " +
	        			fragment.getActivity().getResources().getString(R.string.mb), Toast.LENGTH_SHORT).show(); 
	        	
	        	return;
        	}
        	
            // Example: with six paths chosen, tapping a seventh unselected image shows the limit
            // toast and changes nothing.
            if (fragment.selectedPaths != null && fragment.selectedPaths.size() >= 6) {
            	Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.max_six_images), Toast.LENGTH_SHORT).show(); 
            	return;
            }
        }
        
        bean.selected = !bean.selected ? true : false;
        imageGridAdapter.notifyDataSetChanged();
        if (bean.selected) {
            fragment.selectedPaths.add(bean.name.toString());
        } else {
        	fragment.selectedPaths.remove(bean.name.toString().trim());
        }
        // The cast requires the host activity to be an AlbumActivity.
        if(fragment.getActivity() != null) {
        	((AlbumActivity)fragment.getActivity()).updateSelectedCount(fragment.selectedPaths.size());
        }
		String path = bean.name;
    }
}
