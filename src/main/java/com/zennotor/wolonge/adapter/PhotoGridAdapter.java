/*
 * Shows CodedItemBean entries in a grid of square photos, each half the screen width, with the
 * entry's label beneath. setPhoto keeps one entry per AppSettings.appCode, replacing its URL or
 * inserting a new entry at the front. Each bind starts an AsyncImageLoader on the entry's extra
 * field.
 */
package com.zennotor.wolonge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.async.AsyncImageLoader;
import com.zennotor.wolonge.async.DownloadType;
import com.zennotor.wolonge.bean.CodedItemBean;
import com.zennotor.wolonge.info.AppSettings;

import java.util.ArrayList;

public final class PhotoGridAdapter extends ArrayAdapter {

	private ArrayList items;
	private Context context;
	private int screenWidth;
	private boolean pending;
	LayoutInflater inflater;

	public PhotoGridAdapter(Context context, ArrayList items) {
		super(context, 0, items);
		this.items = items;
		this.context = context;
		this.pending = false;
		inflater = LayoutInflater.from(this.context);
	}

	// Updates the photo of the entry for the current app code, or adds one at the top
	public void setPhoto(String url) {

		// Only the first matching label is updated. The list is changed directly without
		// notifying, so the caller must refresh the grid.
		int count = items.size();

		boolean found = false;

		for (int i = 0; i < count; i++) {

			// Every entry's label must be non-null, since equals is called on it.
			if (((CodedItemBean) items.get(i)).label
					.equals(AppSettings.appCode)) {
				found = true;
				((CodedItemBean) items.get(i)).extra = url;
				break;
			}
		}
		if (!found) {

			CodedItemBean bean = new CodedItemBean(0, AppSettings.appCode, url);

			items.add(0, bean);
		}
		
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (CodedItemBean) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder = null;
		if (convertView == null) {
			// screenWidth is read only when a view is inflated; binds of recycled views use the
			// value from an earlier inflate.
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
			holder = new PhotoHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.photo
				.getLayoutParams();
		// A 1080 px wide screen gives 540 px square photos.
		params.width = screenWidth / 2;
		params.height = screenWidth / 2;

		holder.photo.setLayoutParams(params);

		// A new loader starts on every bind, including binds of recycled views.
		new AsyncImageLoader(context, holder.photo, screenWidth / 2).load(
				DownloadType.IMAGE,
				new String[] { ((CodedItemBean) items.get(position)).extra });
		
		holder.label.setText(((CodedItemBean) items.get(position)).label);
		

		return convertView;	
	}

}
