/*
 * Caches the label and photo view of one PhotoGridAdapter cell, so they are found once per
 * inflated cell.
 */
package com.zennotor.wolonge.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PhotoHolder {

	PhotoHolder(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	final PhotoGridAdapter adapter;

	TextView label;
	ImageView photo;

}
