/*
 * On a long press of a grid cell, looks up the item through ImageGridAdapter, treats its name as a
 * file path, and asks the system to show it with an ACTION_VIEW image intent started from the
 * fragment.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zennotor.wolonge.adapter.ImageGridAdapter;
import com.zennotor.wolonge.bean.SelectableItemBean;

import java.io.File;

/** Show the file, dude */
final class OpenImageOnLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ImageFragment mImageFragment;

	OpenImageOnLongClickListener(ImageFragment imageFragment) {
		this.mImageFragment = imageFragment;
	}

	/**
	 * Look up the SelectableItem and pass the path in.
	 * 
	 * 即调用系统的图片查看器来查看图库中对应的图片
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, final int position, long id) {
		ImageGridAdapter grid = (ImageGridAdapter) parent.getAdapter();
		final SelectableItemBean file = grid.getPhoto(position);
		final File f = new File(file.name);

		/* Fire the photo viewer now */
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(f), "image/*");
		mImageFragment.startActivity(i);

		// Returning true consumes the long press, so the grid does not also deliver a normal item
		// click.
		return true;
	}
}
